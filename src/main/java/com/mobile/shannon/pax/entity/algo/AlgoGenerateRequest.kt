/*
 * Request with text; tone, result count and languages default to null when omitted.
 */
package com.mobile.shannon.pax.entity.algo

data class AlgoGenerateRequest(
        val text: String?,
        val tone: String? = null,
        val result_count: Int? = null,
        val src_lang: String? = null,
        val tgt_lang: String? = null
)
