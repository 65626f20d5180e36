/*
 * Unbinds the Huawei account through UserController. The lambda given to unbindHuawei shows a
 * success toast, blanks the Huawei account label and hides the whole Huawei row.
 */
package com.mobile.shannon.pax.user.setting

import android.widget.LinearLayout
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import app.ui.view.setGone

suspend fun AccountSettingActivity.unlinkHuawei() {
    UserController.unbindHuawei {
        ToastUtil.showToast(getString(R.string.action_success), false)
        findViewById<QuickSandFontTextView>(R.id.mCurrentHuawei).text = ""
        findViewById<LinearLayout>(R.id.mHuaweiLayout).setGone(true)
    }
}
