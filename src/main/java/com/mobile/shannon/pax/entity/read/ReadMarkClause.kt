/*
 * Holds one marked span of text, with snake_case keys mapped for Gson. Its checks answer which
 * kinds of mark the type string names, using substring tests.
 */
package com.mobile.shannon.pax.entity.read

import com.google.gson.annotations.SerializedName

data class ReadMarkClause(
    var count: Int,
    @SerializedName("start_idx") val startIndex: Int,
    @SerializedName("end_idx") val endIndex: Int,
    var type: String?,

    @SerializedName("list_position")
    val listPosition: Int,
) {
    /**
     * Because these are substring tests, a null type gives false, and one type string such as
     * "bookmark_highlight" passes several of the checks at once.
     */
    fun containsBookMark(): Boolean {
        return type?.contains("bookmark") == true
    }

    fun containsHighlightMark(): Boolean {
        return type?.contains("highlight") == true
    }

    /**
     * A null or blank type returns false here, before the non-null assertions below run.
     */
    fun containsMyThoughtOrQuestion(): Boolean {
        if (type.isNullOrBlank()) {
            return false
        }
        return type!!.contains("my_thought") || type!!.contains("my_question")
    }

    fun containsOtherThoughtOrQuestion(): Boolean {
        if (type.isNullOrBlank()) {
            return false
        }
        return type!!.contains("other_thought") || type!!.contains("other_question")
    }
}
