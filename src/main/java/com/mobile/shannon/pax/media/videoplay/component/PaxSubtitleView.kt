/*
 * Title bar that is visible only while the player is in full screen. Once attach has stored the
 * ControlWrapper, the player's play state callbacks hide it for error, idle, preparing, aborted or
 * completed states. Player state callbacks show it in full screen and hide it otherwise. In
 * landscape they also pad the title away from a display cutout. setSubtitle fills in the text
 * shown.
 */
package com.mobile.shannon.pax.media.videoplay.component

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.PlayerUtils
import com.mobile.shannon.pax.R

/**
 * 全屏时显示的标题
 */
class PaxSubtitleView : LinearLayout, IControlComponent {
    /**
     * Both views come from findViewById on the inflated layout and can be null if the layout lacks
     * the ids.
     */
    private val titleContainer: LinearLayout?
    val titleView: TextView?
    var controlWrapper: ControlWrapper? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Hidden until the player reports full screen.
     */
    init {
        this@PaxSubtitleView.visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.layout_video_subtitle_view, this, true)
        titleContainer = findViewById(R.id.title_container)
        titleView = findViewById(R.id.title)
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation) {

    }

    /**
     * States not listed, such as playing or paused, leave the visibility as it is.
     */
    override fun onPlayStateChanged(playState: Int) {

        when (playState) {
            VideoView.STATE_ERROR, VideoView.STATE_IDLE, VideoView.STATE_PREPARING, VideoView.STATE_START_ABORT, VideoView.STATE_PLAYBACK_COMPLETED -> this@PaxSubtitleView.visibility =
                GONE
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {

        this@PaxSubtitleView.visibility = when (playerState) {
            VideoView.PLAYER_FULL_SCREEN -> VISIBLE
            else -> GONE
        }

        // Needs attach first because controlWrapper is used with !!. The padding moves the title
        // to the side away from the cutout: landscape pads the left and reverse landscape pads the
        // right, so a cutout height of 80 gives 80 on that side. Portrait clears the padding, and
        // other orientations keep it.
        val activity: Activity? = PlayerUtils.scanForActivity(this.context)
        if (activity != null && controlWrapper!!.hasCutout()) {
            val orientation = activity.requestedOrientation
            val cutoutHeight = controlWrapper!!.cutoutHeight
            when (orientation) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> titleContainer!!.setPadding(
                    0,
                    0,
                    0,
                    0
                )

                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> titleContainer!!.setPadding(
                    cutoutHeight,
                    0,
                    0,
                    0
                )

                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> titleContainer!!.setPadding(
                    0,
                    0,
                    cutoutHeight,
                    0
                )
            }
        }


    }

    /**
     * Both locking and unlocking show the title, even when not in full screen.
     */
    override fun onLockStateChanged(isLocked: Boolean) {
        this@PaxSubtitleView.visibility = View.VISIBLE
    }

    override fun setProgress(duration: Int, position: Int) {

    }

    /**
     * A null subtitle sets null text, which a TextView shows as empty. Nothing happens if the
     * title view was not found.
     */
    fun setSubtitle(subtitle: String?) {
        titleView?.let {
            it.text = subtitle
        }
    }
}
