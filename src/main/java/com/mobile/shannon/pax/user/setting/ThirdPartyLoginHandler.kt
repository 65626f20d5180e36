/*
 * When invoked, ignores the LoginResponse and shows the reset-password dialog on the activity,
 * passing EmptyAction.instance as its callback.
 */
package com.mobile.shannon.pax.user.setting

import com.mobile.shannon.pax.entity.user.LoginResponse
import com.mobile.shannon.pax.login.LoginHelper

class ThirdPartyLoginHandler(private val activity: AccountSettingActivity) : (LoginResponse) -> Unit {
    override fun invoke(response: LoginResponse) {
        LoginHelper.showResetPasswordDialog(
            activity,
            EmptyAction.instance
        )
    }
}
