/*
 * Same behaviour as PauseVideoOnControl: if the video is playing, it pauses through the control
 * view and flags stoppedByUser for the resume callables.
 */
package com.mobile.shannon.pax.media.videoplay

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.media.videoplay.component.PaxVideoView

internal class PauseVideoOnControlAlt(private val activity: VideoPlayWithSubtitleActivity) : () -> Unit {
    override fun invoke() {
        if (activity.findViewById<PaxVideoView>(R.id.mVideoView).isPlaying()) {
            activity.mVodControlView.pause()
            activity.stoppedByUser = true
        }
    }
}
