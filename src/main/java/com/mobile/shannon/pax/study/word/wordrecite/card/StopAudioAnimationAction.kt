/*
 * Rewinds the audio icon's frame animation to its first frame and stops it; a missing or
 * non-animated drawable is left untouched.
 */
package com.mobile.shannon.pax.study.word.wordrecite.card

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView

class StopAudioAnimationAction(
    private val mAudioIv: ImageView
) : Function0<Unit> {
    override fun invoke() {
        val drawable: AnimationDrawable? = (mAudioIv.drawable as? AnimationDrawable)
        if (drawable != null) {
            drawable.selectDrawable(0)
            drawable.stop()
        }
    }
}
