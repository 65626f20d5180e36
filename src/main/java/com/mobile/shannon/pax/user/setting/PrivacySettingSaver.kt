/*
 * Saves one privacy option by mapping the dialog position which to a value through the activity,
 * then storing it under the given config key.
 */
package com.mobile.shannon.pax.user.setting

import com.mobile.shannon.pax.controllers.UserController

// Extracted from AccountSettingActivity.setPrivacySetting
internal suspend fun savePrivacySetting(type: String, activity: AccountSettingActivity, which: Int) {
    activity.run {
        val newValue = privacyValueAt(which)
        UserController.setUserConfig(type, newValue, null)
    }
}
