/*
 * Handles MediaPlayer's prepared event in one of two ways, chosen by kind. Kinds 0 and 1 start
 * playback and then run an optional callback. Any other kind leaves the player alone and forwards
 * the event to a PartPlayer's prepared callback.
 */
package com.mobile.shannon.pax.controllers

import android.media.MediaPlayer
import android.util.Log
import com.mobile.shannon.pax.read.bookread.booklisten.PartPlayer

// kind selects how target is used once the player is prepared
class MediaPreparedListener(val kind: Int, val target: Any?) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(player: MediaPlayer?) {
        when (kind) {
            0 -> {
                val callback = target as (() -> Unit)?
                player?.start()
                callback?.invoke()
            }
            1 -> {
                val callback = target as (() -> Unit)?
                player?.start()
                callback?.invoke()
            }
            else -> {
                // For any kind other than 0 or 1, target must be a non-null PartPlayer, or this
                // cast throws.
                val partPlayer = target as PartPlayer
                Log.e("pitaya", "jdoe setOnPreparedListener called")
                partPlayer.onMediaPlayerPreparedCallback?.invoke()
            }
        }
    }
}
