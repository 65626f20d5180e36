/*
 * A RecyclerView adapter that shows a listening exam as a list of nodes of type "title", "text" or
 * "question", giving each question a nested list of choices. convert creates one
 * MultipleChoiceItemAdapter per question on first bind and caches it in choiceAdapters, keyed by
 * the question's index among question nodes. Because of this cache, selections and answer state
 * survive rebinding and can be changed together from outside through isAnswerShown.
 * updateMyLastAnswers supplies earlier answers, which convert copies into the matching choice
 * adapters during the rebind it triggers.
 */
package com.mobile.shannon.pax.study.examination.listening

import android.os.Bundle
import android.util.SparseArray

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.entity.exam.ListeningNode
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.study.examination.ExamBaseActivity
import com.mobile.shannon.pax.study.examination.multiplechoice.MultipleChoiceItemAdapter
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView

import com.mobile.shannon.base.utils.CoroutineUtils
import app.ui.view.setGone
import app.ui.view.setVisible

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ListeningQuestionAdapter(list: List<ListeningNode>?) :
    BaseQuickAdapter<ListeningNode, BaseViewHolder>(R.layout.fragment_listening_question, list) {
    /**
     * Also decides whether "text" nodes are visible; ListeningClickListener flips it and then
     * rebinds the list.
     */
    var isAnswerShown = false
    var answersListener: ((List<Pair<Int, String>>) -> Unit)? = null
    /**
     * Keys are indexes among question nodes, not adapter positions: nodes [title, question, text,
     * question] give keys 0 and 1.
     */
    val choiceAdapters = SparseArray<MultipleChoiceItemAdapter>()
    /**
     * Earlier selections, ordered like the question nodes; set only for a short time after
     * updateMyLastAnswers.
     */
    var lastAnswers: List<String?>? = null

    /**
     * Null or empty input is ignored, and any lastAnswers already set stays in place.
     */
    fun updateMyLastAnswers(answers: List<String?>?) {
        if (!answers.isNullOrEmpty()) {
            lastAnswers = answers
            notifyDataSetChanged()
            // The answers are only applied to the pending rebind, then dropped.
            (mContext as? PaxBaseActivity)?.launch(Dispatchers.Main) {
                // post clears the value after the view's queued work, or right away when there is
                // no RecyclerView. If mContext is not a PaxBaseActivity, nothing is launched and
                // lastAnswers is kept.
                getRecyclerView()?.post { lastAnswers = null } ?: run { lastAnswers = null }
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: ListeningNode?) {
        // A null item binds nothing, so the recycled holder keeps whatever it showed before.
        item ?: return
        val mTitleTv = helper.getView<GetWordTextView>(R.id.mTitleTv)
        val mQuestionTv = helper.getView<GetWordTextView>(R.id.mQuestionTv)
        val mChoiceList = helper.getView<RecyclerView>(R.id.mChoiceList)
        // Title nodes always show mTitleTv, text nodes show it only while answers are shown, and
        // question nodes hide it.
        if (item.type == "title" || (item.type == "text" && isAnswerShown)) {
            setVisible(mTitleTv, true)
        } else {
            setGone(mTitleTv, true)
        }
        mTitleTv.text = item.content ?: ""
        // Text nodes use pitaya_pink; all others use the theme's mainTextColor.
        mTitleTv.setTextColor(
            if (item.type == "text") ContextCompat.getColor(mContext, R.color.pitaya_pink) else CoroutineUtils.getThemeColor(
                mContext, R.attr.mainTextColor
            )
        )
        val wordClickBundle = Bundle().apply {
            putString("readId", (mContext as? ExamBaseActivity)?.examId)
            putString("readTitle", (mContext as? ExamBaseActivity)?.examTitle)
            putString("readType", "exam")
        }
        WordTranslationDialogHelper.setupWordClickListeners(
            mTitleTv,
            mContext as? PaxBaseActivity,
            extras = wordClickBundle
        )
        mTitleTv.textSize = ReadFontUtils.readFontSize.toFloat()
        mTitleTv.typeface = ReadFontUtils.createTypeface(null)
        mTitleTv.paint.isFakeBoldText = item.type == "title"
        if (item.type == "question") {
            setVisible(mQuestionTv, true)
            setVisible(mChoiceList, true)
            mQuestionTv.text = item.question
            WordTranslationDialogHelper.setupWordClickListeners(
                mQuestionTv, mContext as? PaxBaseActivity,
                extras = Bundle().apply {
                    putString("readId", (mContext as? ExamBaseActivity)?.examId)
                    putString("readTitle", (mContext as? ExamBaseActivity)?.examTitle)
                    putString("readType", "exam")
                })
            mQuestionTv.textSize = ReadFontUtils.readFontSize.toFloat()
            mQuestionTv.typeface = ReadFontUtils.createTypeface(null)
            mQuestionTv.paint.isFakeBoldText = true
            // Looks up this question's index among question nodes by matching question text, then
            // reads lastAnswers at that index. A missing match (-1) or a list that is too short
            // throws, and the result is null. Repeated question texts all resolve to the first
            // match.
            val selection: String? = try {
                lastAnswers?.get(data.filter { i -> i.type == "question" }.indexOfFirst { it.question == item.question })
            } catch (e: Throwable) {
                null
            }
            mChoiceList.setHasFixedSize(true)
            mChoiceList.layoutManager = LinearLayoutManager(mContext)
            // This index is the cache key; for example, the second question node gets key 1.
            val position = data.filter { it.type == "question" }.indexOf(item)
            // A cached adapter keeps its selection and answer state; only a non-blank earlier
            // answer replaces the selection.
            mChoiceList.adapter = if (choiceAdapters.indexOfKey(position) >= 0) {
                choiceAdapters.get(position).apply {
                    if (!selection.isNullOrBlank()) {
                        this.selectedAnswer = selection
                        notifyDataSetChanged()
                    }
                }
            } else {
                // A new adapter starts with the current answer visibility and with rightAnswer set
                // to item.answer rendered as a string.
                MultipleChoiceItemAdapter(
                    item.choiceList.orEmpty()
                ).apply {
                    answerState = if (isAnswerShown) "SHOW_ANSWER" else "HIDE_ANSWER"
                    choiceAdapters.put(position, this)
                    rightAnswer = "${item.answer}"
                    if (!selection.isNullOrBlank()) {
                        this.selectedAnswer = selection
                    }
                }
            }
        } else {
            // Non-question nodes hide the question text and choices, so a recycled holder doesn't
            // keep showing old ones.
            setGone(mQuestionTv, true)
            setGone(mChoiceList, true)
        }
    }
}
