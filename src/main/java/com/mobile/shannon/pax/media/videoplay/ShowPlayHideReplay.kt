/*
 * A callable that shows the play button and sets the replay button gone, the reverse of
 * ShowReplayHidePlay.
 */
package com.mobile.shannon.pax.media.videoplay

import android.widget.ImageView
import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.pax.R

internal class ShowPlayHideReplay(private val activity: VideoPlayWithSubtitleActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<ImageView>(R.id.mPlayBtn).setVisible(true)
        activity.findViewById<ImageView>(R.id.mReplayBtn).setGone(true)
    }
}
