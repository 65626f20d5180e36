/*
 * Binds a card's pronunciation controls by the user's accent preference: it labels the switch
 * button, shows that accent's transcription and wires the audio icon to its speech URL, falling
 * back to the word's speakURL.
 */
package com.mobile.shannon.pax.study.word.wordrecite.card

import android.widget.ImageView
import android.widget.TextView
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.dictionary.translation.PhoneticPlayClickListener
import com.mobile.shannon.pax.entity.dictionary.WordEntity
import kotlin.jvm.internal.Ref

class PhoneticAudioBindAction(
    private val word: WordEntity,
    private val mAudioSwitchBtn: TextView,
    private val mPhoneticTv: TextView,
    private val mAudioIv: ImageView
) : Function0<Unit> {
    override fun invoke() {
        /* ---------- 拼音与语音资源 ---------- */
        val ukPhonetic = word.basic?.ukPhonetic?.let { if (it.isNotBlank()) "[$it]" else "" }
        val usPhonetic = word.basic?.usPhonetic?.let { if (it.isNotBlank()) "[$it]" else "" }
        var audioUrl = word.basic?.ukSpeech

        if (FeatureFlags.isAmericanPronunciation()) {
            mAudioSwitchBtn.text = "美"
            mPhoneticTv.text = usPhonetic
            audioUrl = word.basic?.usSpeech
            if (audioUrl.isNullOrBlank()) audioUrl = word.speakURL
        } else {
            mAudioSwitchBtn.text = "英"
            mPhoneticTv.text = ukPhonetic
            audioUrl = word.basic?.ukSpeech
            if (audioUrl.isNullOrBlank()) audioUrl = word.speakURL
        }
        // The chosen URL, which may still be null or blank, reaches the listener wrapped in a
        // Ref.ObjectRef.
        mAudioIv.setOnClickListener(
            PhoneticPlayClickListener(
                Ref.ObjectRef<String?>().apply { element = audioUrl },
                mAudioIv,
                1
            )
        )
    }
}
