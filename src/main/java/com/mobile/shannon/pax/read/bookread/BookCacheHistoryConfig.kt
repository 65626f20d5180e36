/*
 * Supplies the inherited history cache with a limit of 50 entries and its own key suffix.
 */
package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.pax.common.SearchHistoryCache

/**
 * History cache of books
 */
object BookCacheHistoryConfig : SearchHistoryCache() {

    override fun getMaxSize(): Int = 50

    override fun getKeySuffix(): String = "_BOOK_CACHE_HISTORY"

}
