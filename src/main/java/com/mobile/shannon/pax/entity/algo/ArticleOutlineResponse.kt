/*
 * Holds optional groups of outline strings together with an optional version string.
 */
package com.mobile.shannon.pax.entity.algo

data class ArticleOutlineResponse(
    val outlines_groups: List<List<String>>?,
    val version: String?
) {
}
