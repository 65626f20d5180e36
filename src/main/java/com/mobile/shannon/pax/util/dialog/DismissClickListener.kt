/*
 * Click handler that closes a dialog. For actionId 3 it first reports an application analytics
 * event that carries a fixed label.
 */
package com.mobile.shannon.pax.util.dialog

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent

class DismissClickListener(private val dialog: MaterialDialog, private val actionId: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (actionId) {
            3 -> {
                AnalysisTracker.trackEvent(
                    AnalysisCategory.APPLICATION,
                    AnalysisEvent.COMMENT_PITAYA_DIALOG,
                    listOf("以后再说")
                )
                dialog.dismiss()
            }
            else -> dialog.dismiss()
        }
    }
}
