/*
 * Handles clicks on the exam screen's buttons, with the action code chosen at construction
 * deciding what each click does. Toggling answers flips the question adapter's showAnswers and
 * copies the matching answerState into every cached item adapter. When answers become visible, it
 * also reports each question's indicator state to answersListener. Resetting hides answers, clears
 * selections and any pending lastAnswers, relabels the toggle button, and calls recordExamVisit.
 */
package com.mobile.shannon.pax.study.examination.multiplechoice

import android.view.View
import android.widget.Button
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.read.ReadDialogs

class ExamButtonClickListener(
    private val activity: MultipleChoiceActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 0: close, 1: appearance settings, 2: toggle answers, otherwise: reset answers
        when (action) {
            0 -> activity.finish()
            1 -> ReadDialogs.showAppearanceSettingDialogDefault(activity)
            2 -> {
                AnalysisTracker.trackEvent(AnalysisCategory.STUDY, AnalysisEvent.MULTIPLE_CHOICE_SHOW_ANSWER_CLICK, listOf(activity.mEntity.title.toString()))

                // If the adapter is not ready, the toggle does nothing beyond the tracking event
                // above.
                if (activity.isAdapterReady()) {
                    activity.adapter?.apply {
                        val show = !showAnswers
                        showAnswers = show
                        itemAdapters.forEach {
                            // Every cached item adapter receives the same state and is refreshed
                            // right away, so visible choice lists redraw without waiting for a
                            // rebind.
                            it.answerState = if (show) {
                                "SHOW_ANSWER"
                            } else {
                                "HIDE_ANSWER"
                            }
                            it.notifyDataSetChanged()
                        }
                        // Indicators are reported only when answers become shown, one pair per
                        // cached item adapter by index. For example, three questions yield
                        // [(0,s0),(1,s1),(2,s2)], with each state coming from getIndicatorState.
                        if (show) answersListener?.invoke(itemAdapters.mapIndexed { index, it ->
                            index to it.getIndicatorState()
                        })
                        // Rebinding the outer rows makes convert re-evaluate the analysis
                        // visibility against the new showAnswers.
                        notifyDataSetChanged()
                    }

                    with(activity.findViewById<Button>(R.id.mShowAnswerBtn)) {
                        // The label is read back from the adapter after the toggle. A null adapter
                        // compares as not true, which shows the show-answer text.
                        text = if (activity.adapter?.showAnswers == true) PaxApplication.getInstance().getString(R.string.hide_answer) else PaxApplication.getInstance().getString(R.string.show_answer)
                    }
                }
            }
            else -> {
                activity.adapter?.apply {
                    showAnswers = false
                    // Clearing lastAnswers stops convert from restoring earlier selections during
                    // the rebind below.
                    lastAnswers = null
                    itemAdapters.forEach {
                        it.answerState = "HIDE_ANSWER"
                        it.selectedAnswer = null
                        it.notifyDataSetChanged()
                    }
                    notifyDataSetChanged()
                }
                with(activity.findViewById<Button>(R.id.mShowAnswerBtn)) {
                    text = PaxApplication.getInstance().getString(R.string.show_answer)
                }
                activity.recordExamVisit()
            }
        }
    }
}
