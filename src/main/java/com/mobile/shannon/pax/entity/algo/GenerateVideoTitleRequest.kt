/*
 * Bundles six nullable fields, so any of them may be left null when building the request.
 */
package com.mobile.shannon.pax.entity.algo

data class GenerateVideoTitleRequest(
    val description: String?,
    val keywords: List<String>?,
    val result_count: Int?,
    val src_lang: String?,
    val tgt_lang: String?,
    val tone: String?
)
