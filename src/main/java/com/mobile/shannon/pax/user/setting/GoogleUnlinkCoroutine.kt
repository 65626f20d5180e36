/*
 * Unbinds the Google account through UserController. The lambda given to unbindGoogle shows a
 * success toast and blanks the current Google account label.
 */
package com.mobile.shannon.pax.user.setting

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.widget.QuickSandFontTextView

suspend fun AccountSettingActivity.unlinkGoogle() {
    UserController.unbindGoogle {
        ToastUtil.showToast(getString(R.string.action_success), false)
        findViewById<QuickSandFontTextView>(R.id.mCurrentGoogle).text = ""
    }
}
