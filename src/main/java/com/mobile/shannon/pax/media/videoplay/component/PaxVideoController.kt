/*
 * Extends the standard controller with its own layout and hooks into two play states. Callers
 * register callbacks that fire when playback reaches playing or completed. The lock state only
 * updates the lock button's selected state. The network warning hook always returns false.
 */
package com.mobile.shannon.pax.media.videoplay.component

import android.widget.ImageView
import android.content.Context
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videoplayer.player.VideoView
import com.mobile.shannon.pax.R

class PaxVideoController(context: Context) : StandardVideoController(context) {

    /**
     * Each setter replaces the previous callback, and passing null clears it.
     */
    private var onStartPlayCallback: (() -> Unit)? = null
    private var onPlayBackCompleteCallBack: (() -> Unit)? = null

    /** The lock button of the standard controller. */
    val lockButton: ImageView get() = mLockButton
    /**
     * Returns the same view as lockButton.
     */
    val lockIcon: ImageView get() = mLockButton

    fun setOnStartPlayCallback(callback: (() -> Unit)?) {
        onStartPlayCallback = callback
    }

    fun setOnPlayBackCompleteCallBack(callback: (() -> Unit)?) {
        onPlayBackCompleteCallBack = callback
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_pax_video_controller
    }

    /**
     * No super call, so locking here only marks the button selected or not.
     */
    override fun onLockStateChanged(isLocked: Boolean) {
        mLockButton.isSelected = isLocked
    }

    override fun showNetWarning(): Boolean {
        return false
    }

    /**
     * super runs first, so the standard controls update before the callbacks. The playing callback
     * fires on every entry into that state, including after a pause.
     */
    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        when (playState) {
            VideoView.STATE_PLAYING -> {
                onStartPlayCallback?.invoke()
            }

            VideoView.STATE_PLAYBACK_COMPLETED -> {
                onPlayBackCompleteCallBack?.invoke()
            }
        }
    }
}
