/*
 * Holds one MultipleChoiceQuestionFragment per question, keyed by list index, and serves them to a
 * ViewPager2. The same stored fragments are used again to switch answer display, to copy each
 * page's answer state into the indicator list, and to reapply the reading font. When answers are
 * turned on, the (index, state) pairs go to answerTypesListener, whose parameter type matches
 * MistakesResultLambda.
 */
package com.mobile.shannon.pax.study.examination.readingcomprehension

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.view.setGone
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.exam.MultipleChoiceQuestionEntity
import com.mobile.shannon.pax.entity.exam.QuestionIndicatorInfo
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.study.examination.multiplechoice.MultipleChoiceQuestionFragment
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView

class ReadingComprehensionQuestionPagerAdapter(activity: ReadingComprehensionActivity, list: List<MultipleChoiceQuestionEntity>) : FragmentStateAdapter(activity) {

    /**
     * Filled once in init with keys 0 until the list size, so each key equals its pager position
     * and keyAt(i) is i.
     */
    val fragments = SparseArray<MultipleChoiceQuestionFragment>()

    @JvmField
    var showAnswer = false

    var answerTypesListener: ((List<Pair<Int, String>>) -> Unit)? = null

    /**
     * Answer pairs are sent only when answers are turned on; turning them off just hides them.
     */
    fun setShowAnswer(needShow: Boolean) {
        showAnswer = needShow
        for (i in 0 until fragments.size()) {
            val fragment = fragments.valueAt(i)
            fragment.mAdapter.answerState = if (needShow) "SHOW_ANSWER" else "HIDE_ANSWER"
            fragment.mAdapter.notifyDataSetChanged()
            // The analysis view is touched only for questions with non-blank analysis, so the
            // others keep their current visibility.
            if (!fragment.questionEntity?.analysis.isNullOrBlank()) {
                val mAnalysisTv = fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mAnalysisTv)
                mAnalysisTv.setGone(!needShow)
            }
        }

        if (needShow) {
            // For example, three pages give [(0, s0), (1, s1), (2, s2)], with each state from that
            // page's getIndicatorState.
            answerTypesListener?.invoke(List(fragments.size()) {
                val key = fragments.keyAt(it)
                val fragment = fragments.valueAt(it)
                key to fragment.mAdapter.getIndicatorState()
            })
        }
    }

    init {
        list.forEachIndexed { index, questionEntity ->
            fragments.put(index, MultipleChoiceQuestionFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("question", questionEntity)
                }
            })
        }
    }

    /**
     * Returns the prebuilt instance rather than a new one, so the methods below reach the
     * fragments held in this array.
     */
    override fun createFragment(position: Int): Fragment = fragments.get(position)

    override fun getItemCount(): Int = fragments.size()

    fun updateIndicatorTypes(indicators: ArrayList<QuestionIndicatorInfo>) {
        repeat(fragments.size()) {
            val key = fragments.keyAt(it)
            val fragment = fragments.valueAt(it)
            // indicators needs at least as many entries as there are questions; otherwise indexing
            // by key throws.
            indicators[key].type = fragment.mAdapter.getIndicatorState()
        }
    }

    fun applyTextAppearance() {
        for (i in 0 until fragments.size()) {
            val fragment = fragments.valueAt(i)
            // Font size and typeface come from ReadFontUtils. The option list is then redrawn so
            // it can pick up the same settings.
            val mQuestionTv = fragment.requireView().findViewById<GetWordTextView>(R.id.mQuestionTv)
            mQuestionTv.textSize = ReadFontUtils.readFontSize.toFloat()
            mQuestionTv.typeface = ReadFontUtils.createTypeface(null)
            fragment.mAdapter.notifyDataSetChanged()
        }
    }
}
