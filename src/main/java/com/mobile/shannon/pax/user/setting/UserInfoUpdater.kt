/*
 * Fetches the user info again, then calls the activity's initData from the fetch callback.
 */
package com.mobile.shannon.pax.user.setting

import com.mobile.shannon.pax.controllers.UserController

// Extracted from AccountSettingActivity.updateUserInfo
internal suspend fun updateUserInfo(activity: AccountSettingActivity) {
    UserController.fetchUserInfo { activity.run { initData() } }
}
