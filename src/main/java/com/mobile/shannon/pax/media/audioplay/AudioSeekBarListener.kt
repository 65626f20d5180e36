/*
 * Reacts only when the user lets go of the audio progress bar; moving it and touching down do
 * nothing. On release it clears the fragment's user-pause flag, seeks the player, shows the new
 * time in the start label and scrolls the subtitles to match.
 */
package com.mobile.shannon.pax.media.audioplay

import android.widget.SeekBar
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.base.utils.formatAsTime

/**
 * @className: AudioSeekBarListener
 * @description: 音频进度条拖动监听器
 */
class AudioSeekBarListener(private val fragment: AudioPlayWithSubtitleFragment) : SeekBar.OnSeekBarChangeListener {

    /**
     * 当进度条的值发生变化时
     * @param seekBar SeekBar进度条对象
     * @param progress 进度条当前值
     * @param fromUser 是否由用户操作触发
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

    }

    /** 当用户开始接触/拖动进度条时 */
    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    /** 当用户停止拖动进度条时 */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        fragment.isPausedByUser = false
        // The player may be null; then the seek is skipped, but the label and subtitles still move
        // to the new progress.
        fragment.player?.seekTo(seekBar.progress)
        fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mTvStart).text = seekBar.progress.formatAsTime()
        fragment.scrollLrcToPosition(seekBar.progress.toLong())
    }
}
