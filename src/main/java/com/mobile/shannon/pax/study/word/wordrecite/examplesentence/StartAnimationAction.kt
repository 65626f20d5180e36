/*
 * Callback that starts the audio icon's frame animation, and does nothing if the drawable is not
 * an AnimationDrawable.
 */
package com.mobile.shannon.pax.study.word.wordrecite.examplesentence

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView

class StartAnimationAction(private val mAudioIv: ImageView) : () -> Unit {
    override fun invoke() {
        (mAudioIv.drawable as? AnimationDrawable)?.start()
    }
}
