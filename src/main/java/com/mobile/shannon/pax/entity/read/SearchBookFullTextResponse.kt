/*
 * Gson model for a full-text book search reply: a nullable list of hits, each with its content,
 * highlight fragments, page number and index range.
 */
package com.mobile.shannon.pax.entity.read

import com.google.gson.annotations.SerializedName

data class SearchBookFullTextResponse(
    val results: List<SearchBookFullTextResult>?
) {
    data class SearchBookFullTextResult(
        val content: String?,
        @SerializedName("highlight") val highlightString: List<String>?,
        val id: String?,
        @SerializedName("page_no") val pageNum: Int,
        val startIndex: Int,
        val endIndex: Int
    )
}
