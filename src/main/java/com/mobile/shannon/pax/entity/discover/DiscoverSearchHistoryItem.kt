/*
 * Records one search history string with an optional search type that can be set later.
 */
package com.mobile.shannon.pax.entity.discover

data class DiscoverSearchHistoryItem(val history: String?, var searchType: String? = null)
