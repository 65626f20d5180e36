package com.mobile.shannon.pax.study.word.wordbook

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView

/** When the pronunciation ends the speaker icon stops, back on its first frame. */
class WordbookSpeakEndCallback(private val imageView: ImageView) : () -> Unit {
    override fun invoke() {
        (imageView.drawable as? AnimationDrawable)?.run {
            stop()
            selectDrawable(0)
        }
    }
}
