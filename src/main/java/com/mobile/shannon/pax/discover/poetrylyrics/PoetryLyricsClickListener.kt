/*
 * Handles a tap on one cell of the poetry and lyrics pager: it opens the item at
 * pages[row][column] through openReadFile, then reports a curated-list click with that item's id
 * and title.
 */
package com.mobile.shannon.pax.discover.poetrylyrics

import android.view.View
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.read.openReadFile

class PoetryLyricsClickListener(val adapter: PoetryLyricsPagerAdapter, val row: Int, val column: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Pages are read at click time, so the listener follows the adapter's current list rather
        // than one captured when the listener was built.
        val data = adapter.pages
        when (column) {
            0 -> {
                openReadFile(adapter.context, data[row][0])
                AnalysisTracker.reportEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_CURATED_LIST_ITEM_CLICK, listOf(data[row][0].id ?: "", data[row][0].title.toString()))
            }
            1 -> {
                openReadFile(adapter.context, data[row][1])
                AnalysisTracker.reportEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_CURATED_LIST_ITEM_CLICK, listOf(data[row][1].id ?: "", data[row][1].title.toString()))
            }
            else -> {
                // Any column other than 0 or 1, including negative ones, maps to index 2, so the
                // row must hold at least three items.
                openReadFile(adapter.context, data[row][2])
                AnalysisTracker.reportEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_CURATED_LIST_ITEM_CLICK, listOf(data[row][2].id ?: "", data[row][2].title.toString()))
            }
        }
    }

}
