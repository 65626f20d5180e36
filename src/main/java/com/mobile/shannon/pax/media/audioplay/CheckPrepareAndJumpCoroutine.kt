package com.mobile.shannon.pax.media.audioplay

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Retries every 100 ms until the player is playing, then jumps to the given subtitle line.
suspend fun CheckPrepareAndJumpCoroutine(fragment: AudioPlayWithSubtitleFragment, index: Int) {
    fragment.player?.let { mediaPlayer ->
        if (mediaPlayer.isPlaying) {
            fragment.seekToSubtitle(index)
            return
        }
    }

    delay(100)
    // Each retry is a fresh launch in the fragment's scope with no retry limit. A null player
    // keeps it retrying.
    fragment.launch {
        CheckPrepareAndJumpCoroutine(
            fragment,
            index
        )
    }
}
