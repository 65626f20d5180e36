/*
 * Reacts to each change of the answer text by enabling the commit button, hiding the export button
 * and writing a word count into the count label.
 */
package com.mobile.shannon.pax.study.writingexercise

import android.text.Editable

import app.ui.view.TextChangedListenerHolder
import app.ui.view.setGone

import app.util.getString as getStringRes

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.widget.getwordtextview.TextSegmentUtils

class WordCountTextWatcher(private val activity: WritingExerciseActivity, private val textChangedHolder: TextChangedListenerHolder) :
    (Editable) -> Unit {
    override fun invoke(text: Editable) {
        activity.findViewById<QuickSandFontTextView>(R.id.mCommitAnswerBtn).isEnabled = true
        activity.findViewById<QuickSandFontTextView>(R.id.mExportBtn).setGone(true)
        // Only segments whose content is neither null nor blank are counted, so whitespace-only
        // segments of the trimmed text add nothing to the count.
        activity.findViewById<QuickSandFontTextView>(R.id.mWordCountTv).text = "${TextSegmentUtils.segment(
            text.toString().trim()
        ).filterNot { segmentationInfo ->
            segmentationInfo.content.isNullOrBlank()
        }.size} ${getStringRes(R.string.words, textChangedHolder)}"
    }
}
