/*
 * Keeps the listening screen's seek bar and elapsed-time label in step with the media player by
 * polling. Each call copies the player's position to both views while it plays, and shows the play
 * icon while paused. It then waits retryDelayMs and launches a fresh call on the main thread. This
 * code has no exit condition.
 */
package com.mobile.shannon.pax.study.examination.listening

import com.mobile.shannon.base.utils.formatAsTime
import android.widget.ImageView
import android.widget.SeekBar
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun ListeningActivity.coreLoopCoroutine() {
    try {
        mediaPlayer?.apply {
            if (isPlaying) {
                // currentPosition is in milliseconds, the same unit SeekBarListener passes back to
                // seekTo, so progress and position stay comparable.
                findViewById<SeekBar>(R.id.mSeekBar).progress = mediaPlayer?.currentPosition!!
                findViewById<QuickSandFontTextView>(R.id.mTvStart).text = mediaPlayer?.currentPosition!!.formatAsTime()
            }
        }
        if (paused) {
            findViewById<ImageView>(R.id.mPlayBtn).setImageResource(R.drawable.ic_play)
        }
    } catch (e: Throwable) {
    }
    delay(retryDelayMs)
    // Schedule the next iteration of the loop on the main thread
    launch(Dispatchers.Main) { coreLoopCoroutine() }
}
