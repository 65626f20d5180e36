package com.mobile.shannon.pax.login

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController

/**
 * Sends the verification code to the address currently in the email field.
 */
internal suspend fun EmailVerifyActivity.sendCodeCoroutine() {
    // The second argument is null, and the toast shows only from the callback.
    UserController.reqEmailVerifyCode(email, null) {
        ToastUtil.showToast(getString(R.string.verify_code_mail_has_been_sent), false)
    }
}
