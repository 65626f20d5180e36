/*
 * Pairs an optional article title with its optional list of body sections.
 */
package com.mobile.shannon.pax.entity.algo

data class ArticleBodyResult(
    val body: List<Body>?,
    val title: String?
)
