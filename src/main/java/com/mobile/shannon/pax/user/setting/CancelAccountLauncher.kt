/*
 * When invoked, starts a coroutine on the activity's scope that calls
 * UserController.updateUserInfo, with CancelAccountResultHandler as its result callback.
 */
package com.mobile.shannon.pax.user.setting

import com.mobile.shannon.pax.controllers.UserController
import kotlinx.coroutines.launch

class CancelAccountLauncher(private val activity: AccountSettingActivity) : () -> Unit {
    override fun invoke() {
        activity.launch {
            UserController.updateUserInfo(CancelAccountResultHandler)
        }
    }
}
