package com.mobile.shannon.pax.study.word.wordrecite.spell

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView

/** The word's speaker icon animates while its pronunciation plays. */
class SpellSpeakStartCallback(private val imageView: ImageView) : () -> Unit {
    override fun invoke() {
        (imageView.drawable as? AnimationDrawable)?.start()
    }
}
