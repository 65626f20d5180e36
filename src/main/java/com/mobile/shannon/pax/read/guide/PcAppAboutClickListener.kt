/*
 * Handles both buttons of the about screen by action code: 0 only closes it, while any other value
 * copies the website address to the clipboard, shows a confirmation toast and then closes.
 */
package com.mobile.shannon.pax.read.guide

import android.view.View
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper

class PcAppAboutClickListener(val activity: PcAppAboutActivity, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.finish()
            else -> {
                AppFunctionHelper.copyToClipboard(activity, "www.lumen-reader.example")
                ToastUtil.showToast(activity.getString(R.string.website_url_copied), false)
                activity.finish()
            }
        }
    }
}
