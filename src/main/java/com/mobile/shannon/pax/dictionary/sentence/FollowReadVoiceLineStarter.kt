/*
 * Starts one voice-line update on a background coroutine. FollowReadVoiceLineCoroutine sets volume
 * 8 and waits 200 ms. It then runs the runner held in updateVoiceLineView, but only while
 * isRecording is still true.
 */
package com.mobile.shannon.pax.dictionary.sentence

import com.carlos.voiceline.mylibrary.VoiceLineView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FollowReadVoiceLineStarter(
    private val voiceLineView: VoiceLineView,
    private val isRecording: Ref.BooleanRef,
    private val updateVoiceLineView: Ref.ObjectRef<(() -> Unit)?>,
) : () -> Unit {

    override fun invoke() {
        GlobalScope.launch(Dispatchers.Default) {
            FollowReadVoiceLineCoroutine(voiceLineView, isRecording, updateVoiceLineView)
        }
    }
}
