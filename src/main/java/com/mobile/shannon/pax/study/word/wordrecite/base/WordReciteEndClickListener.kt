/*
 * Handles the buttons on the end-of-recitation screen, switching on an action type fixed at
 * construction. Type 0 passes the victory and summary views to the adapter's toggle-or-close
 * helper. Every other value restarts the recitation.
 */
package com.mobile.shannon.pax.study.word.wordrecite.base

import android.view.View
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import app.ui.view.setInvisible
import app.ui.view.setVisible

class WordReciteEndClickListener(
    private val adapter: WordReciteBaseAdapter,
    private val victoryLayout: View,
    private val summaryLayout: View,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            // 0: toggle the summary, any other value: recite once again
            0 -> WordReciteBaseAdapter.toggleSummaryOrClose(
                adapter,
                victoryLayout,
                summaryLayout
            )

            else -> {
                // The retry callback fires first. The views are then reset so the victory layout
                // shows and the summary layout is set invisible, and the click is logged under the
                // study category as "once again".
                adapter.onRetryCallback?.invoke()
                victoryLayout.setVisible(true)
                summaryLayout.setInvisible(true)
                AnalysisTracker.trackEvent(
                    AnalysisCategory.STUDY,
                    AnalysisEvent.WORD_RECITE_END_BUTTON_CLICK,
                    arrayListOf("once again")
                )
            }
        }
    }
}
