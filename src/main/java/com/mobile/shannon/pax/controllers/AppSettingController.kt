package com.mobile.shannon.pax.controllers

import android.animation.ValueAnimator
import com.mobile.shannon.base.utils.SharedPrefsManager

object AppSettingController {

    /** Copies the settings kept on the account into this device's prefs. */
    suspend fun syncSettings() {
        UserController.fetchUserConfig("study_remind_time") { time ->
            if (!time.isNullOrBlank()) SharedPrefsManager.putAndApplyString(time, "STUDY_REMIND_TIME")
        }
    }

    /** Whether the device's "remove animations" setting (animator duration scale 0) is on. */
    fun isAnimationDisabled(): Boolean = !ValueAnimator.areAnimatorsEnabled()
}
