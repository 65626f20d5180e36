package com.mobile.shannon.pax.user.setting

import com.mobile.shannon.base.service.Result
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController

class WechatBindCoroutine(private val idToken: String, private val activity: AccountSettingActivity) {
    suspend operator fun invoke() {
        val result = UserController.bindGoogle(idToken)
        // Only Result.Success shows the toast and calls onBindSuccess. Any other result is
        // dropped silently.
        if (result is Result.Success) {
            ToastUtil.instance.showToast(activity.getString(R.string.bind_success), false)
            AccountSettingActivity.onBindSuccess(activity)
        }
    }
}
