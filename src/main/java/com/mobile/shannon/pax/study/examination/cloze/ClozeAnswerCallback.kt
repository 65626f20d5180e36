/*
 * A String-to-Unit callback that writes a non-blank answer into the activity's passage between
 * startIndex and endIndex, redisplays the passage, stores the raw answer under clozeIndex and
 * calls saveInput.
 */
package com.mobile.shannon.pax.study.examination.cloze

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView

class ClozeAnswerCallback(
    private val activity: GrammarClozeActivity,
    private val startIndex: Int,
    private val endIndex: Int,
    private val clozeIndex: Int
) : Function1<String, Unit> {
    override fun invoke(answer: String) {
        if (answer.isNotBlank()) {
            // Underscores become spaces only in the displayed text, so "take_off" shows as "__take
            // off__" while mMyAnswers keeps "take_off".
            val fixedAnswer = answer.replace("_", " ")
            activity.mCurrentContent =
                activity.mCurrentContent.replaceRange(startIndex, endIndex, "__${fixedAnswer}__")
            val mContentTv: GetWordTextView = activity.findViewById(R.id.mContentTv)
            mContentTv.text = activity.mCurrentContent
            activity.mMyAnswers[clozeIndex] = answer
            activity.saveInput()
        }
    }
}
