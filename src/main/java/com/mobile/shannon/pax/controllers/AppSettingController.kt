package com.mobile.shannon.pax.controllers

import android.animation.ValueAnimator

object AppSettingController {

    /** Reads the settings kept on the account: the daily study reminder's record. */
    suspend fun syncSettings() {
        StudyController.fetchStudyReminder {}
    }

    /** Whether the device's "remove animations" setting (animator duration scale 0) is on. */
    fun isAnimationDisabled(): Boolean = !ValueAnimator.areAnimatorsEnabled()
}
