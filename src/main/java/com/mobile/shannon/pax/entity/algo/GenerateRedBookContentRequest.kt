/*
 * Keywords and product name are required; count and languages may be null.
 */
package com.mobile.shannon.pax.entity.algo

data class GenerateRedBookContentRequest(
        val keywords: List<String>,
        val product_name: String,
        val result_count: Int?,
        val src_lang: String?,
        val tgt_lang: String?
)
