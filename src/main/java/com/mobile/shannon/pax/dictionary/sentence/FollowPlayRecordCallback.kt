/*
 * Plays the recorded follow-read audio file through AudioController. The icon's frame animation
 * starts when playback is prepared and resets when playback completes.
 */
package com.mobile.shannon.pax.dictionary.sentence

import android.widget.ImageView
import com.mobile.shannon.pax.controllers.AudioController
import java.io.File

class FollowPlayRecordCallback(private val recordAudioFile: File, private val followPlayIv1: ImageView) : () -> Unit {

    override fun invoke() {
        AudioController.play(
            recordAudioFile.absolutePath, null, null, onPrepared = FollowPlayStartCallback(followPlayIv1),
            onCompletion = FollowPlayStopCallback(followPlayIv1)
        )
    }
}
