/*
 * Stops the audio icon's frame animation; does nothing when its drawable is not an
 * AnimationDrawable.
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView

class StopAudioAnimationLambda(
    private val audioIv: ImageView,
) : () -> Unit {
    override fun invoke() {
        (audioIv.drawable as? AnimationDrawable)?.run {
            // Selecting frame 0 before stopping leaves the icon at its first frame instead of
            // wherever the animation stopped.
            selectDrawable(0)
            stop()
        }
    }
}
