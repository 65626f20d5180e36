/*
 * Turns per-question indicator states into a list of ids to mark as learning targets, saves it
 * with StudyController.setLearningTarget, and posts a MistakeChangeEvent from that call's
 * callback. The work runs in a coroutine launched on the activity. In mistake mode, positions are
 * mapped through the activity's mistakeIds; otherwise, the positions themselves are the ids.
 */
package com.mobile.shannon.pax.study.examination.multiplechoice

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.event.MistakeChangeEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class ChoiceListCallback(private val activity: MultipleChoiceActivity) : (List<Pair<Int, String>>) -> Unit {
        override fun invoke(indicators: List<Pair<Int, String>>) {
            activity.launch {
                // In mistake mode, every position whose indicator is not RIGHT indexes into
                // mistakeIds. For example, [(0,RIGHT),(1,ERROR)] with mistakeIds [7,9] gives [9].
                // A null mistakeIds or an out-of-range position throws, and the catch skips that
                // entry.
                val targetIds = if (activity.isMistakeMode) {
                    ArrayList<Int>().apply {
                        indicators.forEach {
                            try {
                                if (it.second != "QUESTION_INDICATOR_RIGHT") add(activity.mistakeIds!![it.first])
                            } catch (e: Throwable) {
                            }
                        }
                    }
                } else {
                    // Outside mistake mode, only ERROR indicators count. Other states are dropped.
                    indicators.filter { it.second == "QUESTION_INDICATOR_ERROR" }.let { mistakes ->
                        mistakes.mapTo(ArrayList(mistakes.size)) { it.first }
                    }
                }

                // The event carries the same targetIds list that was passed to setLearningTarget.
                StudyController.setLearningTarget(activity.examId, targetIds) {
                    EventBus.getDefault().post(MistakeChangeEvent(activity.examId, targetIds))
                }
            }
        }
    }
