/*
 * Handles clicks by action code: 0 closes the activity, 1 resets the screen to an unanswered
 * state, and any other code opens the appearance setting dialog. The reset relabels the
 * show-answer button and clears every question page's selection. It also hides each page's
 * analysis, turns off answer display in the indicator list, and finally calls recordExamVisit.
 */
package com.mobile.shannon.pax.study.examination.readingcomprehension

import android.view.View
import app.ui.view.setGone
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class ReadingComprehensionClickListener(private val activity: ReadingComprehensionActivity, private val actionType: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionType) {
            0 -> {
                activity.finish()
            }

            1 -> {
                // 修改显示文字
                activity.findViewById<QuickSandFontTextView>(R.id.mShowAnswerBtn).text = PaxApplication.getInstance().getString(R.string.show_answer)

                val mAdapter = activity.questionPagerAdapter
                // When no pager adapter exists yet, only the button label and the indicator list
                // are reset.
                if (mAdapter != null) {
                    // The field is set directly rather than through setShowAnswer, so no
                    // answer-type callback fires and no mistakes are submitted. The loop below
                    // does the per-page reset itself.
                    mAdapter.showAnswer = false
                    // 修改显示解析
                    for (i in 0 until mAdapter.fragments.size()) {
                        val fragment = mAdapter.fragments.valueAt(i)
                        // Every stored fragment must already have its view here, because
                        // requireView throws otherwise.
                        val mAnalysisTv = fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mAnalysisTv)
                        mAnalysisTv.setGone(true)
                        with(fragment.mAdapter) {
                            selectedAnswer = null
                            answerState = "HIDE_ANSWER"
                            notifyDataSetChanged()
                        }
                    }
                }

                val indicatorAdapter = activity.mIndicatorListAdapter
                indicatorAdapter.showAnswer = false
                indicatorAdapter.notifyDataSetChanged()
                indicatorAdapter.notifyDataSetChanged()
                activity.recordExamVisit()
            }

            else -> {
                ReadDialogs.showAppearanceSettingDialogDefault(activity, false, false, 30)
            }
        }
    }
}
