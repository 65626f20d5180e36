/*
 * Stops the icon's frame animation and leaves it showing its first frame. A drawable that is not
 * an AnimationDrawable is left alone.
 */
package com.mobile.shannon.pax.dictionary.sentence

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView

class FollowPlayStopCallback(private val followPlayIv1: ImageView) : () -> Unit {

    override fun invoke() {
        (followPlayIv1.drawable as? AnimationDrawable)?.apply {
            selectDrawable(0)
            stop()
        }
    }
}
