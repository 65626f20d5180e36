/*
 * Writes the video length in whole minutes into the header's time text. Until the header and its
 * text view exist, it retries every 100 ms on the main dispatcher.
 */
package com.mobile.shannon.pax.media.videoplay

import android.widget.TextView
import com.mobile.shannon.pax.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun SetTopViewTimeCoroutine(activity: VideoPlayWithSubtitleActivity, duration: Long) {
    val header = activity.subtitleHeaderView
    if (header != null && header.findViewById<TextView>(R.id.mTimeTv) != null) {
        // Integer division rounds down, with a floor of 1: 150000 ms gives 2 mins and 30000 ms
        // gives 1.
        val duration = ((duration / (1000 * 60)).toInt()).coerceAtLeast(1)
        activity.subtitleHeaderView?.findViewById<TextView>(R.id.mTimeTv)?.text = "$duration mins"
        return
    }
    delay(100)
    activity.launch(Dispatchers.Main) { SetTopViewTimeCoroutine(activity, duration) }
}
