/*
 * Handles taps on the buttons of MyPitayaServiceOrderDetailActivity. The action code given at
 * construction decides what a tap does, so one class serves several buttons.
 */
package com.mobile.shannon.pax.user.pitayaservice

import android.view.View
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.copyToClipboard
import com.mobile.shannon.pax.user.pitayaservice.papercheck.PaperCheckReleaseActivity

class OrderClickListener(
    private val activity: MyPitayaServiceOrderDetailActivity,
    private val action: Int): View.OnClickListener{

    override fun onClick(v: View?) {
        // 0: close, 1: open paper check release, 2: copy the account name, else: copy the contact e-mail
        when (action) {
            0 -> activity.finish()
            // This opens the AI-rewrite entry of the paper-check release screen, using the detail
            // activity as the launching context.
            1 -> PaperCheckReleaseActivity.Launcher.launchAiRewrite(activity)
            2 -> {
                // The fixed text is copied, and the toast shows the clipboard-saved message
                // followed by a full-width colon and the copied text.
                val copyString = "示例公众号"
                activity.copyToClipboard(copyString)
                ToastUtil.instance.showToast ( activity.getString(R.string.clipboard_saved) + "：" + copyString, false )
            }
            else -> {
                val copyString = "service@company.example"
                activity.copyToClipboard(copyString)
                ToastUtil.instance.showToast ( activity.getString(R.string.clipboard_saved) + "：" + copyString, false )
            }
        }
    }

}
