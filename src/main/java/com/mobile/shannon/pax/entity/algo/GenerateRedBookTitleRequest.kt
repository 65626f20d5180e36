package com.mobile.shannon.pax.entity.algo

/**
 * result_count may be null, which leaves the count to the server.
 */
data class GenerateRedBookTitleRequest(
        val description: String,
        val result_count: Int?,
        val src_lang: String,
        val tgt_lang: String,
        val tone: String
)
