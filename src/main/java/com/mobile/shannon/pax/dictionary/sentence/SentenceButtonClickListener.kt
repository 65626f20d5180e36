/*
 * Runs a supplied action when a sentence button is clicked. Every action type runs it, but only
 * FOLLOW_READ_AGAIN also reports a read analytics event.
 */
package com.mobile.shannon.pax.dictionary.sentence

import android.view.View
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent

internal class SentenceButtonClickListener(val action: () -> Unit, val actionType: Int) :
    View.OnClickListener {
    override fun onClick(p0: View?) {
        when (actionType) {
            FOLLOW_READ_AGAIN -> {
                action()
                // The analytics call comes after the action, so the action's effects happen before
                // tracking.
                AnalysisTracker.checkSourceAndEvent(
                    AnalysisCategory.READ,
                    AnalysisEvent.FOLLOWING_READ_AGAIN_BUTTON_CLICK
                )
            }
            EXIT -> {
                action()
            }
            else -> {
                action()
            }
        }
    }

    companion object {
        const val FOLLOW_READ_AGAIN = 0
        const val EXIT = 1
    }
}
