/*
 * Turns an H5CallbackResponse into screen actions keyed on its code string. Success makes the
 * activity read-only and reopens it. The membership-limit code and every other failure report the
 * problem and re-enable the view group.
 */
package com.mobile.shannon.pax.mywork.eidthistory

import android.view.ViewGroup
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.doc.H5CallbackResponse
import com.mobile.shannon.pax.util.dialog.DialogUtil

class EditHistoryResponseHandler(
    private val activity: WorkEditHistoryActivity,
    private val group: ViewGroup
) : (H5CallbackResponse) -> Unit {

    override fun invoke(response: H5CallbackResponse) {
        when (response.code) {
            "0" -> {
                // isReadOnly is set before the reopen is queued, and runOnUiThread puts doReopen
                // on the main thread whichever thread delivers the response.
                activity.isReadOnly = true
                ToastUtil.showToast(activity.getString(R.string.save_success), false)
                activity.runOnUiThread {
                    activity.doReopen()
                }
            }
            "1001" -> {
                DialogUtil.showMembershipUpgradeDialog(
                    activity, response.msg, source = response.source ?: ""
                )
                // The group is re-enabled only in the failure branches; the success branch leaves
                // its enabled state as it is.
                group.isEnabled = true
            }
            else -> {
                ToastUtil.showToast(response.msg, false)
                group.isEnabled = true
            }
        }
    }
}
