/*
 * Refreshes the four privacy settings from the server. For each config key, the fetched value goes
 * both to its label on the account screen and to the matching field of the cached user info.
 */
package com.mobile.shannon.pax.user.setting

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.widget.QuickSandFontTextView

// Extracted from AccountSettingActivity.updatePrivacySettings
internal suspend fun updatePrivacySettings(activity: AccountSettingActivity) {
    activity.run {
        // Each key is paired with its own text view and userInfo field, so a wrong pairing would
        // show one setting's value under another's label.
        UserController.fetchPrivacySetting("hide_thoughts") { value ->
            updatePrivacyText(findViewById<QuickSandFontTextView>(R.id.mCurrentThoughtSettingTv), value)
            // When no user info is cached, the ?. call skips this field, but the label above is
            // still updated.
            UserController.userInfo?.hideThoughts = value
        }
        UserController.fetchPrivacySetting("hide_study_data") { value ->
            updatePrivacyText(findViewById<QuickSandFontTextView>(R.id.mCurrentStudyDataSettingTv), value)
            UserController.userInfo?.hideStudyData = value
        }
        UserController.fetchPrivacySetting("hide_read_data") { value ->
            updatePrivacyText(findViewById<QuickSandFontTextView>(R.id.mCurrentReadDataSettingTv), value)
            UserController.userInfo?.hideReadData = value
        }
        UserController.fetchPrivacySetting("hide_follow") { value ->
            updatePrivacyText(findViewById<QuickSandFontTextView>(R.id.mCurrentFollowsFansSettingTv), value)
            UserController.userInfo?.hideFollow = value
        }
    }
}
