/*
 * Configures SearchHistoryCache with a max size of 3 and its own key suffix.
 */
package app.talmenia

import com.mobile.shannon.pax.common.SearchHistoryCache

object RecentWordTable : SearchHistoryCache() {

  override fun getMaxSize() = 3

  override fun getKeySuffix(): String {
    return "_WORD_TABLE_RECENT_HISTORY"
  }
}
