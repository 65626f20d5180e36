/*
 * Pauses only a player that exists and is playing, and sets isInBackground so ResumePausedAction
 * later clicks the play button again.
 */
package com.mobile.shannon.pax.media.audioplay

import android.widget.ImageView
import com.mobile.shannon.pax.R

/**
 * @className: PauseIfPlayingAction
 * @description: 正在播放时暂停并记录状态
 */
class PauseIfPlayingAction(private val fragment: AudioPlayWithSubtitleFragment) :
    () -> Unit {
    override fun invoke() {
        if (fragment.player != null && fragment.player?.isPlaying == true) {
            fragment.isInBackground = true
            // 模拟点击播放按钮以暂停播放
            fragment.requireView().findViewById<ImageView>(R.id.mPlayBtn).performClick()
        }
    }
}
