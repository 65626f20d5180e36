/*
 * Stores the chosen categories as the adapter's highlightWords and rebinds every row, then reports
 * the choice. The whole list's toString is sent as one analytics item. Without an adapter, only
 * the report is sent.
 */
package com.mobile.shannon.pax.read.newsread

import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent

class WordCategoryChooseCallback(private val activity: NewsReadActivity) : (List<String>) -> Unit {
    override fun invoke(it: List<String>) {
        activity.adapter?.apply {
            highlightWords = it
            notifyDataSetChanged()
        }
        AnalysisTracker.trackEvent(
            AnalysisCategory.READ,
            AnalysisEvent.READ_WORD_CATEGORY_LABEL_CHOOSE,
            ArrayList<String>().apply { add(it.toString()) }
        )
    }
}
