/*
 * Configures SearchHistoryCache for this screen with its own key suffix and a maximum size of 10.
 */
package com.mobile.shannon.pax.home.writer.search

import com.mobile.shannon.pax.common.SearchHistoryCache

/**
 * 历史记录
 */
object WriterHomeSearchHistory : SearchHistoryCache() {
    override fun getKeySuffix() = "_WRITER_HOME_SEARCH_HISTORY"

    override fun getMaxSize() = 10
}
