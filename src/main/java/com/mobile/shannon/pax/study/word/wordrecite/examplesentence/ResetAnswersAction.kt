/*
 * Clears the stored answer of every SentenceQuestion so the session can be retaken. It then
 * rebinds the pager, jumps to the first page, zeroes the progress bar and shows the top container
 * again.
 */
package com.mobile.shannon.pax.study.word.wordrecite.examplesentence

import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.ui.view.setVisible
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.dictionary.WordStudy
import com.mobile.shannon.pax.entity.study.SentenceQuestion

class ResetAnswersAction(val questions: ArrayList<WordStudy>, val adapter: WordExampleSentencePagerAdapter, val activity: WordExampleSentenceActivity): () -> Unit {
    override fun invoke() {
        // Items that are not a SentenceQuestion fail the safe cast and are left as they are.
        questions.forEach {
            (it as? SentenceQuestion)?.myAnswer = null
        }
        adapter.notifyDataSetChanged()
        activity.findViewById<ViewPager2>(R.id.mExampleSentenceViewPager).setCurrentItem(0, false)
        activity.findViewById<ProgressBar>(R.id.mProgressBar).progress = 0
        activity.findViewById<ConstraintLayout>(R.id.mTopContainer).setVisible(true)
    }
}
