/*
 * Acts only when a seek bar drag ends. It clears paused, seeks the player to the bar's progress in
 * milliseconds and updates the elapsed-time label.
 */
package com.mobile.shannon.pax.study.examination.listening

import com.mobile.shannon.base.utils.formatAsTime
import android.widget.SeekBar
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class SeekBarListener(val activity: ListeningActivity) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        activity.apply {
            // With paused false, the polling loop stops resetting the play icon to ic_play.
            paused = false
            mediaPlayer?.seekTo(seekBar.progress)
            findViewById<QuickSandFontTextView>(R.id.mTvStart).text = seekBar.progress.formatAsTime()
        }
    }
}
