/*
 * Waits until the video view reports playing, then scrolls to the given subtitle position once;
 * until then it relaunches itself on the activity every 100 ms, with no retry limit.
 */
package com.mobile.shannon.pax.media.videoplay

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.media.videoplay.component.PaxVideoView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun CheckPrepareJumpLoop(activity: VideoPlayWithSubtitleActivity, position: Int) {
    if (activity.findViewById<PaxVideoView>(R.id.mVideoView).isPlaying()) {
        activity.scrollToSubtitle(position)
        return
    }
    delay(100)
    activity.launch { CheckPrepareJumpLoop(activity, position) }
}
