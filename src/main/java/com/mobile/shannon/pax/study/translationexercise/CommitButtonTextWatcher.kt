/*
 * Re-enables the commit answer button on every text change, whatever the new text is.
 */
package com.mobile.shannon.pax.study.translationexercise

import android.text.Editable
import kotlinx.android.synthetic.main.activity_translation_exercise.*

class CommitButtonTextWatcher(private val activity: TranslationExerciseActivity) : (Editable) -> Unit
{
    override fun invoke(text: Editable)
    {
        activity.mCommitAnswerBtn.isEnabled = true
    }
}
