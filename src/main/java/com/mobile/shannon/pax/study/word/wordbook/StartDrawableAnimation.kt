package com.mobile.shannon.pax.study.word.wordbook

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView

/**
 * Starts the image view's frame animation when invoked, and does nothing if its drawable is not an
 * AnimationDrawable.
 */
class StartDrawableAnimation(private val view: ImageView) : () -> Unit {
    override fun invoke() {
        val anim = view.drawable as? AnimationDrawable
        anim?.start()
    }
}
