/*
 * Overlay shown when playback completes, offering a replay button and, in full screen only, a
 * button that leaves full screen. It works as a player control component: attach stores the
 * ControlWrapper, and the player then reports play and player state changes. Most members
 * dereference controlWrapper with !!, so attach must run before any state callback or before
 * exitFullScreen. Player state changes also keep the exit button clear of a display cutout in
 * landscape.
 */
package com.mobile.shannon.pax.media.videoplay.component

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.PlayerUtils
import app.util.CompleteViewClickListener
import com.mobile.shannon.pax.R

/**
 * 视频结束播放界面
 */
class PaxCompleteView : FrameLayout, IControlComponent {

    companion object {

        const val DEFAULT_STATE = 0

        /**
         * Does nothing unless the player is in full screen and a live, non-finishing Activity is
         * found. It forces portrait before it stops full screen.
         */
        fun exitFullScreen(view: PaxCompleteView) = with(view) {
            // 全屏时退出全屏并恢复竖屏
            if (controlWrapper!!.isFullScreen) {
                val activity: Activity? = PlayerUtils.scanForActivity(context)
                if (activity != null && !activity.isFinishing) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    controlWrapper!!.stopFullScreen()
                }
            }
        }
    }

    /**
     * Nullable because findViewById may find nothing, yet the state callbacks use it with !!.
     */
    private val stopFullscreenButton: ImageView?

    var controlWrapper: ControlWrapper? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The overlay starts hidden and is shown only when playback completes.
     */
    init {
        visibility = View.GONE
        LayoutInflater.from(context).inflate(R.layout.layout_complete_view, this, true)
        findViewById<View>(R.id.iv_replay).setOnClickListener { controlWrapper?.replay(true) }
        stopFullscreenButton = findViewById(R.id.stop_fullscreen)
        stopFullscreenButton?.setOnClickListener(CompleteViewClickListener(this, 1))
        // A clickable view consumes touches, so taps on the overlay do not reach the player views
        // beneath it.
        isClickable = true
    }

    /**
     * Lets a button outside this layout replay the video as well. Before attach the click does
     * nothing.
     */
    fun setOutsideReplayButton(button: View) {
        button.setOnClickListener { controlWrapper?.replay(true) }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this@PaxCompleteView.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation) {

    }

    /**
     * On completion the exit button shows only when in full screen. bringToFront draws the overlay
     * above its sibling components. Any other play state hides the whole overlay again.
     */
    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            VideoView.STATE_PLAYBACK_COMPLETED -> {
                visibility = View.VISIBLE
                stopFullscreenButton!!.visibility =
                    if (controlWrapper!!.isFullScreen) View.VISIBLE else View.GONE
                bringToFront()
            }

            else -> visibility = View.GONE
        }
    }

    /**
     * Player states other than normal and full screen leave the button's visibility unchanged.
     * With a cutout, landscape shifts the button right by the cutout height, so 80 gives a left
     * margin of 80. Portrait and reverse landscape reset all margins to 0, and other orientations
     * keep the current margins.
     */
    override fun onPlayerStateChanged(playerState: Int) {
        when (playerState) {
            VideoView.PLAYER_NORMAL -> {
                stopFullscreenButton!!.visibility = View.GONE
            }

            VideoView.PLAYER_FULL_SCREEN -> {
                stopFullscreenButton!!.visibility = View.VISIBLE
            }
        }

        val activity: Activity? = PlayerUtils.scanForActivity(this.context)
        if (activity != null && controlWrapper!!.hasCutout()) {
            val orientation = activity.requestedOrientation
            val cutoutHeight = controlWrapper!!.cutoutHeight
            val lp = stopFullscreenButton!!.layoutParams as LayoutParams
            when (orientation) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> lp.setMargins(0, 0, 0, 0)
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> lp.setMargins(
                    cutoutHeight, 0, 0, 0
                )

                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> lp.setMargins(
                    0,
                    0, 0, 0
                )
            }
        }
    }

    override fun onLockStateChanged(isLocked: Boolean) {

    }

    override fun setProgress(duration: Int, position: Int) {

    }
}
