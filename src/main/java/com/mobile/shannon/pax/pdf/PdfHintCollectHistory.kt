/*
 * Sets up the inherited history cache with its own key suffix and a size limit of 500.
 */
package com.mobile.shannon.pax.pdf

import com.mobile.shannon.pax.common.SearchHistoryCache

object PdfHintCollectHistory: SearchHistoryCache() {

    override fun getKeySuffix(): String = "_LocalPdfHintCollectHistories"

    override fun getMaxSize(): Int = 500
}
