package com.mobile.shannon.pax.login

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController

/**
 * Sends the verification code to the address currently in the email field.
 */
internal suspend fun EmailVerifyActivity.sendCodeCoroutine() {
    // The toast says the mail went out, so it belongs to the success callback.
    UserController.reqEmailVerifyCode(email, {
        ToastUtil.showToast(getString(R.string.verify_code_mail_has_been_sent), false)
    })
}
