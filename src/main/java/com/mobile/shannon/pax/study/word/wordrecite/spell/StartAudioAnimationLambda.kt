/*
 * Starts the audio icon's frame animation; does nothing when its drawable is not an
 * AnimationDrawable.
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView

class StartAudioAnimationLambda(
    private val audioIv: ImageView,
) : () -> Unit {
    override fun invoke() {
        (audioIv.drawable as? AnimationDrawable)?.start()
    }
}
