/*
 * Handles a click on the edit-history screen: mode 0 opens the membership-upgrade dialog with the
 * unlock-more-history hint, and any other mode closes the activity.
 */
package com.mobile.shannon.pax.mywork.eidthistory

import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.dialog.DialogUtil

class EditHistoryClickListener(
    private val activity: WorkEditHistoryActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                DialogUtil.showMembershipUpgradeDialog(
                    activity,
                    activity.getString(R.string.unlock_more_edit_history_hint),
                    source = "历史版本"
                )
            }
            else -> activity.finish()
        }
    }
}
