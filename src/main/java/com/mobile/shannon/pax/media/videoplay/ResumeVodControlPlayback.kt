/*
 * A callable that undoes a pause flagged by stoppedByUser. It clears the flag first, then toggles
 * play only if the control wrapper is not already playing.
 */
package com.mobile.shannon.pax.media.videoplay

// 若之前被标记暂停，则恢复播放
internal class ResumeVodControlPlayback(private val activity: VideoPlayWithSubtitleActivity) : () -> Unit {
    override fun invoke() {
        if (activity.stoppedByUser) {
            activity.stoppedByUser = false
            val control = activity.mVodControlView
            // A null wrapper gives null, which is not true, so it enters this branch, but the safe
            // call below then does nothing.
            if (control.controlWrapper?.isPlaying != true) {
                control.controlWrapper?.togglePlay()
            }
        }
    }
}
