package com.mobile.shannon.pax.controllers.tts

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.util.Log
import java.util.LinkedList

/**
 * Plays the PCM chunks the speech synthesizer sends (16 kHz, mono, 16-bit), in the order they
 * arrive. The controller offers chunks to [queue] and pauses and flushes [track] to drop what is
 * left of an earlier text; a background thread writes each chunk to the track.
 */
class TtsAudioPlayer {

    /** Chunks waiting to be played; a null chunk is skipped. */
    val queue = LinkedList<ByteArray?>()

    val track: AudioTrack = AudioTrack(
        AudioManager.STREAM_MUSIC,
        SAMPLE_RATE,
        AudioFormat.CHANNEL_OUT_MONO,
        AudioFormat.ENCODING_PCM_16BIT,
        AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT).coerceAtLeast(2048),
        AudioTrack.MODE_STREAM
    )

    init {
        Thread({
            while (true) {
                val chunk = synchronized(queue) { queue.poll() }
                if (chunk == null) {
                    Thread.sleep(20)
                    continue
                }
                if (track.playState != AudioTrack.PLAYSTATE_PLAYING) {
                    track.play()
                    Log.d("TTSAudioPlayer", "playing.")
                }
                track.write(chunk, 0, chunk.size)
            }
        }, "tts-audio-player").apply { isDaemon = true }.start()
    }

    companion object {
        private const val SAMPLE_RATE = 16000
    }
}
