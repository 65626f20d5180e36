/*
 * Pairs discover search results with their result types; both lists may be null.
 */
package com.mobile.shannon.pax.entity.file

data class DiscoverSearchResponse(
    val results: List<DiscoverSearchResult>?,
    val types: List<DiscoverSearchType>?
)
