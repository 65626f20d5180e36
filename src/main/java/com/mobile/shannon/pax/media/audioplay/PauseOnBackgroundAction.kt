package com.mobile.shannon.pax.media.audioplay

import android.widget.ImageView
import com.mobile.shannon.pax.R

// Pauses playback and remembers that it should be resumed later.
class PauseOnBackgroundAction(val fragment: AudioPlayWithSubtitleFragment) : () -> Unit {
    override fun invoke() {
        val mediaPlayer = fragment.player
        if (mediaPlayer != null && mediaPlayer.isPlaying) {
            // The flag is set before the click so a resume action knows to restart. The click
            // pauses through the play-button handler.
            fragment.isInBackground = true
            (fragment.findCachedViewById(R.id.mPlayBtn) as ImageView).performClick()
        }
    }
}
