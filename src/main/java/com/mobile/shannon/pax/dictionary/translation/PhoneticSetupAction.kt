/*
 * Shows the US or UK phonetic according to the user's pronunciation preference and sets the switch
 * label to match. It also stores the matching audio URL in the shared reference and attaches a
 * mode-0 play listener to the audio icon.
 */
package com.mobile.shannon.pax.dictionary.translation

import android.widget.ImageView
import android.widget.TextView
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.entity.dictionary.WordEntity
import kotlin.jvm.internal.Ref

class PhoneticSetupAction(
    private val mPhonetic: TextView,
    private val usPhonetic: String?,
    private val mPhoneticSwitchBtn: TextView,
    private val playUrl: Ref.ObjectRef<String?>,
    private val word: WordEntity,
    private val ukPhonetic: String?,
    private val mPhoneticAudioIv: ImageView
) : () -> Unit {
    override fun invoke() {
        if (UserPreferences.isAmericanPronunciation()) {
            mPhonetic.text = usPhonetic
            mPhoneticSwitchBtn.text = "美"
            // Falls back to the word's general speakURL when the accent-specific speech link is
            // null or blank. For example, an empty usSpeech plays speakURL.
            playUrl.element =
                word.basic?.usSpeech.run { if (isNullOrBlank()) word.speakURL else this }
        } else {
            mPhonetic.text = ukPhonetic
            mPhoneticSwitchBtn.text = "英"
            playUrl.element =
                word.basic?.ukSpeech.run { if (isNullOrBlank()) word.speakURL else this }
        }
        mPhoneticAudioIv.setOnClickListener(
            PhoneticPlayClickListener(
                playUrl,
                mPhoneticAudioIv,
                0
            )
        )
    }
}
