/*
 * Click listener for the history screen's buttons. Action type 0 finishes the activity; any other
 * value first asks the user to confirm and then hands off to the activity's LoadHistoryAction.
 */
package com.mobile.shannon.pax.study.writingpolish

import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.dialog.DialogUtil

class HistoryActionClickListener(private val activity: WritingPolishHistoryActivity, val actionType: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionType) {
            0-> dismissButton()
            else-> clearHistoryButton(activity)
        }
    }

    private fun clearHistoryButton(activity: WritingPolishHistoryActivity) {
        // Nothing is cleared here; the work runs only through LoadHistoryAction when the user
        // confirms.
        DialogUtil.showConfirmDialogDefaults(activity, activity.getString(R.string.delete), activity.getString(R.string.delete_history_hint),
            confirmAction = WritingPolishHistoryActivity.LoadHistoryAction(activity))
    }

    private fun dismissButton() {
        activity.finish()
    }
}
