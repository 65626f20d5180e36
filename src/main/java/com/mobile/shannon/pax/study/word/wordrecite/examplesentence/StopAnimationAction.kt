/*
 * Callback that stops the audio icon's frame animation and ignores any drawable that is not an
 * AnimationDrawable.
 */
package com.mobile.shannon.pax.study.word.wordrecite.examplesentence

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView

class StopAnimationAction(private val mAudioIv: ImageView) : () -> Unit {
    override fun invoke() {
        (mAudioIv.drawable as? AnimationDrawable)?.apply {
            // Selecting frame 0 before stopping shows the first frame, since stop alone would
            // freeze on whichever frame was current.
            selectDrawable(0)
            stop()
        }
    }
}
