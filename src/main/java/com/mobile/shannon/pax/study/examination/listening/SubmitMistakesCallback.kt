/*
 * Runs once the learning-target request answers. It ignores the response and posts the exam id and
 * submitted mistake ids, which MistakeExamListActivity uses to update that exam's count.
 */
package com.mobile.shannon.pax.study.examination.listening

import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.event.MistakeChangeEvent
import org.greenrobot.eventbus.EventBus

class SubmitMistakesCallback(private val activity: ListeningActivity, private val mistakes: List<Int>) : (BasicResponse) -> Unit {
    override fun invoke(p1: BasicResponse) {
        EventBus.getDefault().post(MistakeChangeEvent(activity.examId, mistakes))
    }
}
