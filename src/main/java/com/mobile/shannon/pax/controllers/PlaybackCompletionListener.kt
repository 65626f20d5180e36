package com.mobile.shannon.pax.controllers

import android.media.MediaPlayer

// kind: 0 for the online path, 1 for playLocal
class PlaybackCompletionListener(
    private val onCompletion: (() -> Unit)?,
    val kind: Int
) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer?) {
        onCompletion?.invoke()
    }
}
