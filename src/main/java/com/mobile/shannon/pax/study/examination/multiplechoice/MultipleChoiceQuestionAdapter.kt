/*
 * Binds each multiple-choice question to a row with four parts. The question text uses the reading
 * font and tap-to-translate word lookup. A nested list of choices is driven by a
 * MultipleChoiceItemAdapter. An analysis line is shown only while showAnswers is true. Item
 * adapters are cached in itemAdapters and reused on rebind, so answer state set on them persists
 * and the exam buttons can walk them. updateMyLastAnswers feeds earlier selections into one rebind
 * pass and then clears them.
 */
package com.mobile.shannon.pax.study.examination.multiplechoice

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.setGone
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.entity.exam.MultipleChoiceQuestionEntity
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.study.examination.ExamBaseActivity
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MultipleChoiceQuestionAdapter(data: MutableList<MultipleChoiceQuestionEntity>?) : BaseQuickAdapter<MultipleChoiceQuestionEntity, BaseViewHolder>(R.layout.fragment_multiple_choice_question, data) {
    /**
     * Read by convert to hide or show the analysis text; the exam buttons flip it.
     */
    var showAnswers = false
    var answersListener: ((List<Pair<Int, String>>) -> Unit)? = null
        set

    /**
     * Previous selections indexed by row position. They are non-null only between
     * updateMyLastAnswers and its deferred clear.
     */
    var lastAnswers: List<String>? = null
    /**
     * Entries are appended the first time a row binds past the current size and are never removed
     * here.
     */
    val itemAdapters = ArrayList<MultipleChoiceItemAdapter>()

    fun updateMyLastAnswers(answers: List<String>?) {
        // A null or empty list leaves both the current selections and lastAnswers untouched.
        answers ?: return
        if (answers.isEmpty()) {
            return
        }
        lastAnswers = answers
        notifyDataSetChanged()
        (mContext as? PaxBaseActivity)?.launch(Dispatchers.Main) {
            // The clear is posted to the RecyclerView so the rebind queued by notifyDataSetChanged
            // can read lastAnswers first. With no RecyclerView, it clears at once. If mContext is
            // not a PaxBaseActivity, no coroutine runs and lastAnswers stays set.
            getRecyclerView()?.post { lastAnswers = null } ?: run { lastAnswers = null }
        }
    }

    override fun convert(helper: BaseViewHolder, item: MultipleChoiceQuestionEntity?) {
        item ?: return
        // A question that is null or blank, or that has no choices, returns without touching the
        // row's views.
        item.question?.let { question ->
            if (question.isBlank()) return@let

            item.choiceList.takeUnless { it.isNullOrEmpty() }?.let { answers ->
                with(helper.getView<GetWordTextView>(R.id.mQuestionTv)) {
                    text = item.question

                    WordTranslationDialogHelper.setupWordClickListeners(this, mContext as? PaxBaseActivity, extras = Bundle().apply {
                        putString("readId", (mContext as? ExamBaseActivity)?.examId)
                        putString("readTitle", (mContext as? ExamBaseActivity)?.examTitle)
                        putString("readType", "exam")
                    })

                    var fontSize = ReadFontUtils.readFontSize
                    textSize = fontSize.toFloat()
                    typeface = ReadFontUtils.createTypeface(null)
                    paint.isFakeBoldText = true
                }
                with(helper.getView<RecyclerView>(R.id.mChoiceList)) {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(mContext)
                    // Reuse the item adapter created for this position, or create and remember a new one
                    (itemAdapters.takeIf { it.size > helper.layoutPosition }?.get(helper.layoutPosition) ?: MultipleChoiceItemAdapter(item.choiceList.orEmpty()).also {
                        itemAdapters += it
                        it.rightAnswer = item.answer.toString()
                    }).let {
                        try {
                            // A null lastAnswers or a too-short list throws and is caught. In that
                            // case, as with a blank entry, the adapter's current selection is
                            // kept.
                            val lastAnswer = lastAnswers!![helper.layoutPosition]
                            if (!lastAnswer.isBlank()) {
                                it.selectedAnswer = lastAnswer
                            }
                        } catch (e: Throwable) {
                        }
                        adapter = it
                    }

                }

                with(helper.getView<TextView>(R.id.mAnalysisTv)) {
                    // A null analysis is shown as empty text.
                    setGone(this, !showAnswers)
                    text = item.analysis ?: ""
                }
            }
        }
    }
}
