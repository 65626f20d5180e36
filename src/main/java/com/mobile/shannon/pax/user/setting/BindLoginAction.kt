/*
 * When invoked, opens the security verification dialog with a ThirdPartyLoginCancelHandler for the
 * same activity as its callback.
 */
package com.mobile.shannon.pax.user.setting

import com.mobile.shannon.pax.login.LoginHelper

class BindLoginAction(private val activity: AccountSettingActivity) : () -> Unit {
    override fun invoke() {
        val handler = ThirdPartyLoginCancelHandler(activity)
        LoginHelper.showSecurityVerifyDialog(activity, handler)
    }
}
