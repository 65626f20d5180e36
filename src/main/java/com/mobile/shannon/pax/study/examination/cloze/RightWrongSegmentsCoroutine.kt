package com.mobile.shannon.pax.study.examination.cloze

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.event.MistakeChangeEvent
import org.greenrobot.eventbus.EventBus

/**
 * Uploads the mistake list and posts a change event once it is saved.
 */
suspend fun BankedClozeActivity.rightWrongSegmentsCoroutine(tempMistakes: MutableList<Int>) {
  // The event carries the same exam id and list, and is built only inside the callback given to
  // setMistakeList.
  StudyController.setMistakeList(examId, tempMistakes) {
    EventBus.getDefault().post(MistakeChangeEvent(examId, tempMistakes))
  }
}
