/*
 * Clears the word search history and updates the query page to match: the stored history is wiped,
 * its container hidden, and the adapter list emptied and redrawn before a tracking event is
 * reported.
 */
package com.mobile.shannon.pax.dictionary

import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import kotlinx.android.synthetic.main.activity_word_query.*
import app.ui.view.setGone

internal class ClearHistoryAction(private val activity: WordQueryActivity) : () -> Unit {

    override operator fun invoke() {
        WordSearchHistory.clearHistory()
        activity.mTalmeNiaListContainer.setGone(true)
        // The cast expects a WordConsultHistoryListAdapter; when no adapter is set, the list step
        // is skipped.
        activity.mTalmeNiaList.adapter?.let {
            (it as WordConsultHistoryListAdapter).data.clear()
            it.notifyDataSetChanged()
        }
        AnalysisTracker.reportEvent(AnalysisCategory.TRANSLATE, AnalysisEvent.WORD_CLEAR_HISTORY_CLICK)
    }
}
