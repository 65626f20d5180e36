/*
 * Builds the list of question numbers to submit as mistakes from the (position, state) pairs
 * reported when answers are shown. In mistake mode, positions map through the activity's
 * mistakeIds. Otherwise, wrong positions are sent as they are. Once submitMistakes calls back, a
 * MistakeChangeEvent carrying the same targets is posted on the default EventBus.
 */
package com.mobile.shannon.pax.study.examination.readingcomprehension

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.event.MistakeChangeEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class MistakesResultLambda(private val activity: ReadingComprehensionActivity) : (List<Pair<Int, String>>) -> Unit {
    override fun invoke(answerTypes: List<Pair<Int, String>>) {
        activity.launch {
            val targets = ArrayList<Int>()
            // Positions map through mistakeIds to IDs. runCatching drops a position with no
            // matching ID instead of aborting the whole submit.
            if (activity.isMistakeMode) {
                // 错题模式下提交仍未答对的题目
                answerTypes.forEach {
                    runCatching {
                        // Only the right state is excluded, so unfinished questions are
                        // resubmitted too. For example, states right, error and unfinished at 0..2
                        // give mistakeIds[1] and mistakeIds[2].
                        if (it.second != "QUESTION_INDICATOR_RIGHT") {
                            targets += activity.mistakeIds!![it.first]
                        }
                    }
                }
            } else {
                // 否则提交答错的题号
                targets += answerTypes.filter { it.second == "QUESTION_INDICATOR_ERROR" }.map { it.first }
            }
            StudyController.submitMistakes(activity.examId, targets) {
                EventBus.getDefault().post(MistakeChangeEvent(activity.examId, targets))
            }
        }
    }
}
