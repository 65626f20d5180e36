/*
 * Resets a word book's mastered progress: deleting the given words is launched asynchronously,
 * while the progress bar, the label and the reset callback are updated at once, without waiting
 * for the deletion.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.word.WordListInfo
import kotlinx.coroutines.launch

class WordBookResetAction(
    private val context: Context,
    private val mProgressBar: ProgressBar,
    private val mProgressTv: TextView,
    private val wordBookInfo: WordListInfo?,
    private val onResetCallback: () -> Unit,
    private val masterWords: List<String>
) : () -> Unit {

    override fun invoke() {
        (context as? PaxBaseActivity)?.launch {
            StudyController.deleteMasteredWords(masterWords)
        }
        mProgressBar.progress = 0
        mProgressTv.text = (context.getString(R.string.mastered) + ": 0/${wordBookInfo?.wordCount}")
        onResetCallback()
    }
}
