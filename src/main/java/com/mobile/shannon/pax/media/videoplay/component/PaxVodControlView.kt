/*
 * Connects a player's ControlWrapper to a seek bar, time labels, a play button and a speed label
 * that sit elsewhere in the layout. The player calls attach, then drives setProgress and
 * onPlayStateChanged. The setOutside* methods bind the outside widgets, and every widget use is
 * null-checked, so updates that arrive before binding do nothing. The seek-bar listener and
 * setProgress share isDragging, so playback ticks cannot overwrite a drag in progress.
 */
package com.mobile.shannon.pax.media.videoplay.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.PlayerUtils

/**
 * Playback controls that live outside the player: a seek bar, the current and total time, a
 * play/pause button and the speed label. The view itself shows nothing.
 */
class PaxVodControlView : FrameLayout, IControlComponent {

    /**
     * Set by attach. Every call through it is null-checked, so buttons and drags that happen
     * before a player attaches do nothing.
     */
    var controlWrapper: ControlWrapper? = null

    var mVideoProgress: SeekBar? = null
    var outsideTotalTimeView: TextView? = null
    var outsideCurrentTimeView: TextView? = null
    private var outsidePlayButton: ImageView? = null
    private var outsideSpeedTextView: TextView? = null

    /** While the user drags the seek bar, playback progress does not move it. */
    var isDragging = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        visibility = View.GONE
    }

    fun setOutsideProgress(seekBar: SeekBar) {
        mVideoProgress = seekBar
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    val duration = controlWrapper?.duration ?: return
                    // Only user moves update the label, previewing the time the drag points at.
                    // Example: a duration of 120000 ms, progress 250 and max 1000 show the time
                    // for 30000 ms. The multiplication happens before the division, so no
                    // precision is lost.
                    outsideCurrentTimeView?.text = PlayerUtils.stringForTime((duration * progress / seekBar.max).toInt())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isDragging = true
                // The wrapper's progress updates stop for the length of the drag;
                // onStopTrackingTouch starts them again after seeking.
                controlWrapper?.stopProgress()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val wrapper = controlWrapper
                if (wrapper != null) {
                    // Seeks to the same fraction of the duration: progress 500 of max 1000 on a
                    // 60000 ms video seeks to 30000 ms. With no wrapper attached, the drag just
                    // ends without a seek.
                    wrapper.seekTo(wrapper.duration * seekBar.progress / seekBar.max)
                    wrapper.startProgress()
                }
                isDragging = false
            }
        })
    }

    fun setOutsidePlayButton(button: ImageView) {
        outsidePlayButton = button
        // The button's selected state is not changed here; onPlayStateChanged sets it once the
        // player reports the new state.
        button.setOnClickListener { controlWrapper?.togglePlay() }
    }

    fun setOutsideSpeedTextView(textView: TextView) {
        outsideSpeedTextView = textView
    }

    fun pause() {
        controlWrapper?.pause()
    }

    /** Sets the playback rate and shows it on the speed label, e.g. "1.5x". */
    fun setSpeed(speed: Float) {
        controlWrapper?.setSpeed(speed)
        // The label uses Float's text form, so a speed of 1 shows "1.0x". The label changes even
        // when no wrapper is attached.
        outsideSpeedTextView?.text = "${speed}x"
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation) {
    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            VideoView.STATE_PLAYING -> {
                // Selected marks the playing state. Starting progress here resumes the ticks after
                // a pause or a drag.
                outsidePlayButton?.isSelected = true
                controlWrapper?.startProgress()
            }
            VideoView.STATE_PAUSED -> {
                outsidePlayButton?.isSelected = false
            }
            // Idle or completed playback resets the bar to 0 and stops the ticks. The time labels
            // keep their last text.
            VideoView.STATE_IDLE, VideoView.STATE_PLAYBACK_COMPLETED -> {
                outsidePlayButton?.isSelected = false
                mVideoProgress?.progress = 0
                controlWrapper?.stopProgress()
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
    }

    override fun setProgress(duration: Int, position: Int) {
        if (isDragging) return
        mVideoProgress?.let { seekBar ->
            if (duration > 0) {
                // Example: position 45000 of 90000 with max 1000 gives 500. With a duration of 0
                // the bar is left where it is.
                seekBar.progress = (position * 1.0 / duration * seekBar.max).toInt()
            }
        }
        outsideTotalTimeView?.text = PlayerUtils.stringForTime(duration)
        outsideCurrentTimeView?.text = PlayerUtils.stringForTime(position)
    }

    override fun onLockStateChanged(isLocked: Boolean) {
    }
}
