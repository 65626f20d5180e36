/*
 * Starts the audio icon's frame animation when its drawable is an AnimationDrawable; any other or
 * missing drawable is ignored.
 */
package com.mobile.shannon.pax.study.word.wordrecite.card

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView

class StartAudioAnimationAction(
    private val mAudioIv: ImageView
) : Function0<Unit> {
    override fun invoke() {
        val drawable: AnimationDrawable? = (mAudioIv.drawable as? AnimationDrawable)
        drawable?.start()
    }
}
