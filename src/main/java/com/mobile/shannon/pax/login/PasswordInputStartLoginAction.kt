/*
 * The security-verify dialog yields a login response, and the reset-password dialog's callback
 * then hands it to handleLoginResponse.
 */
package com.mobile.shannon.pax.login

class PasswordInputStartLoginAction(private val activity: PasswordInputActivity) : () -> Unit {
    override fun invoke() {
        LoginHelper.showSecurityVerifyDialog(activity) { loginResponse ->
            LoginHelper.showResetPasswordDialog(activity) {
                LoginHelper.handleLoginResponse(activity, loginResponse)
            }
        }
    }
}
