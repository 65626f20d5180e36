/*
 * Shows a single multiple-choice question read from the "question" serializable argument. It
 * displays the question text in the reading font with word-tap translation, a choice list backed
 * by MultipleChoiceItemAdapter, and the analysis text, which is always visible here. userAnswer is
 * copied into the item adapter only inside initViews, so it must be set before the views are
 * initialised to appear as the selected choice.
 */
package com.mobile.shannon.pax.study.examination.multiplechoice

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.base.activity.BaseFragment
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.entity.exam.MultipleChoiceQuestionEntity
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.study.examination.ExamBaseActivity
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView

class MultipleChoiceQuestionFragment : BaseFragment() {
    /**
     * 页面默认资源ID
     * @return Int
     */
    override fun getLayoutId(): Int =
        R.layout.fragment_multiple_choice_question

    /**
     * Resolved once on first access. It is null when the argument is absent or not a
     * MultipleChoiceQuestionEntity, and in that case initViews fills nothing.
     */
    val questionEntity: MultipleChoiceQuestionEntity? by lazy {
        arguments?.getSerializable("question") as? MultipleChoiceQuestionEntity
    }
    /**
     * Assigned only in initViews after the entity check, so reading it when no question was
     * supplied throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: MultipleChoiceItemAdapter
    var userAnswer: String? = null

    /**
     * View初始化
     */
    override fun initViews() {
        questionEntity ?: return
        with(requireView().findViewById<GetWordTextView>(R.id.mQuestionTv)) {
            text = questionEntity!!.question

            // The host must be a PaxBaseActivity for this cast to succeed. Outside an
            // ExamBaseActivity, the id and title extras are null.
            WordTranslationDialogHelper.setupWordClickListeners(this, activity as PaxBaseActivity, extras = Bundle().apply {
                putString("readId", (requireActivity() as? ExamBaseActivity)?.examId)
                putString("readTitle", (requireActivity() as? ExamBaseActivity)?.examTitle)
                putString("readType", "exam")
            })

            textSize = ReadFontUtils.readFontSize.toFloat()
            typeface = ReadFontUtils.createTypeface(null)
            paint.isFakeBoldText = true
        }
        with(requireView().findViewById<RecyclerView>(R.id.mChoiceList)) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            mAdapter = MultipleChoiceItemAdapter(questionEntity!!.choiceList.orEmpty())
            // The expected answer is stored as its string form for the item adapter.
            mAdapter.rightAnswer = questionEntity!!.answer.toString()
            mAdapter.selectedAnswer = userAnswer
            adapter = mAdapter
        }
        with(requireView().findViewById<QuickSandFontTextView>(R.id.mAnalysisTv)) {
            text = questionEntity?.analysis
        }
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
