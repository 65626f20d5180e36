/*
 * A polling tick that, while the video plays and the user is not scrolling, highlights the
 * subtitle line for the current time, scrolls the list to it, and shows the matching subtitle
 * text. Each tick ends by relaunching itself on the main dispatcher after pollInterval.
 */
package com.mobile.shannon.pax.media.videoplay

import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.media.videoplay.component.PaxVideoView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun CoreLoop(activity: VideoPlayWithSubtitleActivity) {
    if (activity.findViewById<PaxVideoView>(R.id.mVideoView).isPlaying()) {
        if (!activity.isUserScrolling) {
            val pos = activity.findViewById<PaxVideoView>(R.id.mVideoView).getCurrentPosition()
            val scrolled = activity.mLrcListAdapter.highlightByTime(pos)
            // Scrolls only when highlightByTime returned true and the list is idle.
            if (activity.findViewById<RecyclerView>(R.id.mLrcList).scrollState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                activity.mLrcListLayoutManager.smoothScrollToPosition(activity.findViewById<RecyclerView>(R.id.mLrcList), null, activity.mLrcListAdapter.currentPosition)
            }
        // 更新字幕内容
            val subtitleView = activity.subtitleView
            val currentPosition = activity.findViewById<PaxVideoView>(R.id.mVideoView).getCurrentPosition()
            // 取最后一条覆盖当前播放位置的字幕
            val subtitle = activity.mSubtitleDataList.lastOrNull {
                // The start is inclusive and the end exclusive: a line spanning 1000 to 2000
                // matches at 1000 but not at 2000. No match clears the text.
                it != null && currentPosition >= it.start && currentPosition < it.end
            }
            subtitleView.setSubtitle(subtitle?.content ?: "")
        }
    }
    // The delay and relaunch run even when the video is paused or the user is scrolling, so
    // polling does not stop on its own.
    delay(activity.pollInterval)
    activity.launch(Dispatchers.Main) { CoreLoop(activity) }
}
