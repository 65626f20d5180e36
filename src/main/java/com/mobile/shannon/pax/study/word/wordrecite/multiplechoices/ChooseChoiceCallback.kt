/*
 * Reacts to the user picking an option on a multiple-choice word question. It first redraws the
 * question text from the choice adapter registered for this question, using that adapter's
 * selection and result flag. On a correct answer it waits 800 ms on the main thread. It then
 * advances unless the pager adapter reports that every question is done.
 */
package com.mobile.shannon.pax.study.word.wordrecite.multiplechoices

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.exam.MultipleChoiceQuestionEntity
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Invoked with whether the chosen option was correct. The per-question choice adapter is looked up
 * in choiceAdapters by item.
 */
class ChooseChoiceCallback(
    private val pagerAdapter: WordMultipleChoicesPagerAdapter,
    private val questionTv: GetWordTextView,
    private val item: MultipleChoiceQuestionEntity,
    private val helper: BaseViewHolder
) : (Boolean) -> Unit {
    override fun invoke(isCorrect: Boolean) {
        val text = item.question
        val word = item.answer
        // Both values come from the adapter keyed by this question; if no adapter is registered,
        // they are null and are passed on as null.
        val stage = pagerAdapter.choiceAdapters[item]?.selectedAnswer
        val showResult = pagerAdapter.choiceAdapters[item]?.showResult
        pagerAdapter.updateQuestionText(questionTv, text, word, stage, showResult)
        // After a correct choice, wait briefly and then move on to the next question
        GlobalScope.launch(Dispatchers.Main) {
            if (isCorrect) {
                // The pause keeps the highlighted result visible before the page changes. A wrong
                // answer skips this whole block, so nothing navigates.
                delay(800L)
                if (!WordMultipleChoicesPagerAdapter.finishIfAllDone(pagerAdapter)) {
                    // A locked question is cleared before leaving it. Its selection and result
                    // flag are reset and the list is redrawn, then the page's reset button is
                    // clicked, and only after that is isLocked set back to false.
                    if (pagerAdapter.choiceAdapters[item]?.isLocked == true) {
                        pagerAdapter.choiceAdapters[item]?.apply {
                            selectedAnswer = null
                            this.showResult = false
                            notifyDataSetChanged()
                        }
                        // The search for the next unanswered page starts from this view holder's
                        // current layout position.
                        pagerAdapter.onPageSelected?.invoke(WordMultipleChoicesPagerAdapter.findNextUnanswered(pagerAdapter, helper.layoutPosition))
                        helper.getView<ImageView>(R.id.mResetBtn).performClick()
                        pagerAdapter.choiceAdapters[item]?.isLocked = false
                    } else {
                        pagerAdapter.onPageSelected?.invoke(WordMultipleChoicesPagerAdapter.findNextUnanswered(pagerAdapter, helper.layoutPosition))
                    }
                }
            }
        }
    }
}
