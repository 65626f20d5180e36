package com.mobile.shannon.pax.study.word.wordbook

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView

/**
 * Rewinds the image view's frame animation to its first frame and stops it, so the view rests on
 * frame 0; other drawables are ignored.
 */
class StopDrawableAnimation(private val view: ImageView) : () -> Unit {
    override fun invoke() {
        val anim = view.drawable as? AnimationDrawable
        anim?.apply {
            selectDrawable(0)
            stop()
        }
    }
}
