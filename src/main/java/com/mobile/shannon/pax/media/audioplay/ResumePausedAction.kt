/*
 * Clicks the play button only while isInBackground is set, and clears it first, so repeated calls
 * click at most once.
 */
package com.mobile.shannon.pax.media.audioplay

import android.widget.ImageView
import com.mobile.shannon.pax.R

/**
 * @className: ResumePausedAction
 * @description: 恢复先前被暂停的播放
 */
class ResumePausedAction(private val fragment: AudioPlayWithSubtitleFragment) :
    () -> Unit {
    override fun invoke() {
        if (fragment.isInBackground) {
            fragment.isInBackground = false
            // 模拟点击播放按钮以恢复播放
            fragment.requireView().findViewById<ImageView>(R.id.mPlayBtn).performClick()
        }
    }
}
