/*
 * Holds an optional article body result alongside an optional version string.
 */
package com.mobile.shannon.pax.entity.algo

data class ArticleBodyResponse(
    val result: ArticleBodyResult?,
    val version: String?
)
