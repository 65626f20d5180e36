/*
 * Video view that can replay from the beginning without preparing the media again. It also tells a
 * caller when the media becomes prepared.
 */
package com.mobile.shannon.pax.media.videoplay.component

import android.content.Context
import android.util.AttributeSet
import xyz.doikki.videoplayer.player.AbstractPlayer
import xyz.doikki.videoplayer.player.VideoView

class PaxVideoView : VideoView {

    var onPreparedCallback: (() -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Seeks to 0 and resumes the current player. It then sets the playing state so attached
     * controller components are notified.
     */
    fun restart() {
        mMediaPlayer.let {
            it.seekTo(0)
            it.start()
        }
        setPlayState(STATE_PLAYING)
    }

    /**
     * super runs first, so the view's own prepared handling has finished when the callback runs.
     */
    override fun onPrepared() {
        super.onPrepared()
        onPreparedCallback?.invoke()
    }
}
