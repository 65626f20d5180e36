/*
 * Configures SearchHistoryCache with a max size of 200 and its own key suffix.
 */
package app.talmenia

import com.mobile.shannon.pax.common.SearchHistoryCache

object ShuffledWordTable: SearchHistoryCache() {

  override fun getMaxSize() = 200

  override fun getKeySuffix(): String {
    return "_WORD_TABLE_SHUFFLED_HISTORY"
  }
}
