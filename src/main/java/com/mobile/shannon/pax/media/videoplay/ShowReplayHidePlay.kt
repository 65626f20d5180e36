/*
 * Swaps the button pair toward replay, the mirror of ShowPlayHideReplay. It changes only
 * visibility and leaves playback state alone.
 */
package com.mobile.shannon.pax.media.videoplay

import android.widget.ImageView
import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.pax.R

// 显示 replayBtn，隐藏 playBtn
internal class ShowReplayHidePlay(private val activity: VideoPlayWithSubtitleActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<ImageView>(R.id.mReplayBtn).setVisible(true)
        activity.findViewById<ImageView>(R.id.mPlayBtn).setGone(true)
    }
}
