/*
 * Forwards every touch on the follow-read control to the adapter, passing along the layouts, voice
 * line, audio file and shared Ref state it needs.
 */
package com.mobile.shannon.pax.dictionary.sentence

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.carlos.voiceline.mylibrary.VoiceLineView
import java.io.File
import kotlin.jvm.internal.Ref

internal class VoiceLineTouchListener(
    val adapter: SentenceMultiFunctionAdapter,
    val topLayout: ViewGroup,
    val bottomLayout: ViewGroup,
    val voiceLine: VoiceLineView,
    val touchStateRef: Ref.ObjectRef<SpeechRecognizer?>,
    val audioFile: File,
    val recordingFlagRef: Ref.BooleanRef,
    val contentLayout: ViewGroup,
    val onRecordEnd: () -> Unit
) : View.OnTouchListener {
    override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
        adapter.onFollowReadTouch(
            topLayout,
            bottomLayout,
            voiceLine,
            touchStateRef,
            audioFile,
            recordingFlagRef,
            contentLayout,
            onRecordEnd,
            event
        )
        // Returning true consumes each event, so this view keeps receiving the rest of the
        // gesture, and no other handling of the touch on this view takes place.
        return true
    }
}
