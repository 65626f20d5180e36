/*
 * Configures SearchHistoryCache for word searches, with its own key suffix and a maximum size of
 * 10.
 */
package com.mobile.shannon.pax.dictionary

import com.mobile.shannon.pax.common.SearchHistoryCache

object WordSearchHistory : SearchHistoryCache() {
    override fun getKeySuffix(): String = "_WORD_SEARCH_HISTORY"
    override fun getMaxSize(): Int = 10
}
