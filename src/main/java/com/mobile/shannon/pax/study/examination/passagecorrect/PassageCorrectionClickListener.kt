/*
 * One listener class serves several buttons of PassageCorrectionActivity, and clickAction picks
 * what a click does: 0 closes, 1 opens appearance settings, 2 toggles answers, and any other value
 * clears all corrections. Toggling flips the adapter's answerShown and rebinds every row. When
 * answers become visible, it rebuilds the mistake list from the user's corrections and submits it
 * in a coroutine on the activity. It then posts a MistakeChangeEvent from the submit callback. The
 * show-answer button label is kept in step with answerShown in both the toggle and reset paths.
 */
package com.mobile.shannon.pax.study.examination.passagecorrect

import android.view.View
import android.widget.Button
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.MistakeChangeEvent
import com.mobile.shannon.pax.read.ReadDialogs
import org.greenrobot.eventbus.EventBus as EventDispatcher
import kotlinx.coroutines.launch

class PassageCorrectionClickListener(val activity: PassageCorrectionActivity, val clickAction: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (clickAction) {
            0 -> {
                activity.finish()
            }

            1 -> {
                ReadDialogs.showAppearanceSettingDialogDefault(activity)
            }

            2 -> {
                // The click is logged before the access check, so denied clicks are logged as
                // well.
                AnalysisTracker.logEvent(AnalysisCategory.STUDY, AnalysisEvent.PASSAGE_CORRECTION_SHOW_ANSWER_CLICK, arrayListOf(activity.mEntity.title.toString()))

                // If access is refused, nothing toggles and the label stays as it was.
                if (activity.checkCanAccess()) {
                    activity.mAdapter?.run {
                        // 切换显示答案状态
                        answerShown = !answerShown

                        notifyDataSetChanged()

                        if (answerShown) {
                            // The set starts from a copy of the activity's existing mistake ids,
                            // so the activity's own list is not changed here.
                            val mistakeIds =
                                if (activity.mistakeIds.isNullOrEmpty()) {
                                    mutableListOf<Int>()
                                } else
                                    activity.mistakeIds?.toMutableList() ?: mutableListOf<Int>()
                            // Mistake ids are part indexes in the adapter data. Only parts with a
                            // non-blank correction change status: a right correction removes its
                            // index and a wrong one adds it once. For example, starting from
                            // [1,3], with part 1 now right, part 2 wrong and part 3 unedited, the
                            // result is [3,2].
                            data.forEachIndexed { index, item ->
                                item.run {
                                    if (!userCorrection.isNullOrBlank()) {
                                        // A null corrections list makes this null, and the else
                                        // branch leaves that index untouched.
                                        when (item.corrections?.contains(item.userCorrection)) {
                                            true -> {
                                                mistakeIds.remove(index)
                                            }

                                            false -> {
                                                if (mistakeIds.contains(index).not()) {
                                                    // 如果不在错题集中,则添加
                                                    mistakeIds.add(index)
                                                }
                                            }

                                            else -> {

                                            }
                                        }
                                    }
                                }
                            }
                            // Only the switch to shown submits. Hiding the answers sends nothing.
                            activity.launch {
                                StudyController.submitMistakeChanges(activity.examId, mistakeIds) {
                                    EventDispatcher.getDefault()
                                            .post(
                                                    MistakeChangeEvent(
                                                            activity.examId,
                                                            mistakeIds
                                                    )
                                            )
                                }
                            }

                        }
                    }
                    activity.findViewById<Button>(R.id.mShowAnswerBtn).text =
                        if (activity.mAdapter?.answerShown == true) {
                            PaxApplication.getInstance().getString(R.string.hide_answer)
                        } else {
                            PaxApplication.getInstance().getString(R.string.show_answer)
                        }
                }
            }

            else -> {
                // Clears every node's correction to an empty string, hides the answers and
                // rebinds, resets the label, and then records the exam visit.
                activity.mEntity.nodes?.forEach { item ->
                    item.run {
                        userCorrection = ""
                    }
                }
                // 重置答案显示状态
                activity.mAdapter?.run {
                    answerShown = false

                    notifyDataSetChanged()
                }
                activity.findViewById<Button>(R.id.mShowAnswerBtn).text =
                    PaxApplication.getInstance().getString(R.string.show_answer)

                activity.recordExamVisit()
            }
        }
    }
}
