/*
 * Shows the reset-password dialog first and hands the login response to handleLoginResponse from
 * inside that dialog's callback.
 */
package com.mobile.shannon.pax.login

import com.mobile.shannon.pax.entity.user.LoginResponse

class PasswordInputLoginResponseHandler(private val activity: PasswordInputActivity) : (LoginResponse) -> Unit {
    override fun invoke(loginResponse: LoginResponse) {
        LoginHelper.showResetPasswordDialog(activity) {
            LoginHelper.handleLoginResponse(activity, loginResponse)
        }
    }
}
