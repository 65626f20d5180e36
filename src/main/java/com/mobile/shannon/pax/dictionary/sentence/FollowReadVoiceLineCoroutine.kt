package com.mobile.shannon.pax.dictionary.sentence

import com.carlos.voiceline.mylibrary.VoiceLineView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

// Pushes a volume level to the voice line and schedules the next update while recording
suspend fun FollowReadVoiceLineCoroutine(voice: VoiceLineView, isRecording: Ref.BooleanRef, updateVoiceRunner: Ref.ObjectRef<(() -> Unit)?>) {
    // Sets a fixed level of 8 and then re-runs the runner after 200 ms, as long as recording
    // continues.
    voice.setVolume(8)
    delay(200)
    // Clearing isRecording ends the loop; at most one more level is set after that.
    if (isRecording.element) {
        updateVoiceRunner.element?.invoke()
    }
}
