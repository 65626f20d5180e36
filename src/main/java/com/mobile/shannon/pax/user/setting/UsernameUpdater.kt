/*
 * Sends a new username, and only on success reloads the account screen through initData and posts
 * a user-info update event.
 */
package com.mobile.shannon.pax.user.setting

import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent

// Extracted from AccountSettingActivity.setUsername
internal suspend fun updateUsername(newUsername: String, activity: AccountSettingActivity) {
    val result = UserController.setUsername(newUsername)
    if (result is Result.Success) {
        activity.run { initData() }
        org.greenrobot.eventbus.EventBus.getDefault().post(UserInfoUpdateEvent())
    }
}
