/*
 * Request carrying a title, quality, outline list, source and target languages, and length, all
 * nullable.
 */
package com.mobile.shannon.pax.entity.algo

data class ArticleBodyRequest(
        val title: String?,
        val quality: String?,
        val outlines: List<String>?,
        val src_lang: String?,
        val tgt_lang: String?,
        val length: String?
)
