/*
 * Discover-search history: a SearchHistoryCache with maximum size 10 and its own key suffix.
 */
package com.mobile.shannon.pax.discover.search

import com.mobile.shannon.pax.common.SearchHistoryCache

object DiscoverSearchHistory : SearchHistoryCache() {
    override fun getMaxSize(): Int = 10

    override fun getKeySuffix(): String = "_DISCOVER_SEARCH_HISTORY"
}
