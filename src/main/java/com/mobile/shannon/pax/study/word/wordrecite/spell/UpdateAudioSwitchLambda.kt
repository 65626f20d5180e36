/*
 * Sets the button label to one character when the isAmericanPronunciation preference is on, and to
 * the other character otherwise.
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import android.widget.TextView
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags

/**
 * 更新音频开关的回调lambda
 */
internal class UpdateAudioSwitchLambda(
        private val audioSwitchBtn: TextView
) : () -> Unit {
    override fun invoke() {
        audioSwitchBtn.text = if (FeatureFlags.isAmericanPronunciation()) "美" else "英"
    }
}
