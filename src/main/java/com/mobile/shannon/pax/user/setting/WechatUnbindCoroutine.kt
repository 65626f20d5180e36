/*
 * Unbinds the WeChat account through UserController, and the lambda shows a success toast and
 * clears the displayed WeChat account text. Because invoke is a suspend operator, callers need a
 * coroutine.
 */
package com.mobile.shannon.pax.user.setting

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class WechatUnbindCoroutine(private val activity: AccountSettingActivity) {
    suspend operator fun invoke() {
        UserController.unbindWechat{
            ToastUtil.instance.showToast(activity.getString(R.string.action_success), false)
            activity.findViewById<QuickSandFontTextView>(R.id.mCurrentWechatAccount).text = ""
        }
    }
}
