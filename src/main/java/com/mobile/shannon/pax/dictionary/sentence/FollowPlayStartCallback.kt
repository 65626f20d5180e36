/*
 * Starts the icon's frame animation once playback is prepared. It does nothing if the drawable is
 * not an AnimationDrawable.
 */
package com.mobile.shannon.pax.dictionary.sentence

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView

class FollowPlayStartCallback(private val followPlayIv1: ImageView) : () -> Unit {

    override fun invoke() {
        (followPlayIv1.drawable as? AnimationDrawable)?.start()
    }
}
