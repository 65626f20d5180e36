/*
 * After speedHideDelay, clears isUserScrolling so CoreLoop resumes auto-highlighting, and sets the
 * indicator line gone.
 */
package com.mobile.shannon.pax.media.videoplay

import android.widget.LinearLayout
import app.ui.view.setGone
import com.mobile.shannon.pax.R
import kotlinx.coroutines.delay

internal suspend fun ShowIndicatorLineDelayed(activity: VideoPlayWithSubtitleActivity) {
    delay(activity.speedHideDelay)
    activity.isUserScrolling = false
    activity.findViewById<LinearLayout>(R.id.mIndicatorLine).setGone(true)
}
