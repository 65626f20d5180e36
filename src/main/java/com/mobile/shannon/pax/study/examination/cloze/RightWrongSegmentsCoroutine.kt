package com.mobile.shannon.pax.study.examination.cloze

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.event.MistakeChangeEvent
import f5.c_2

/**
 * Uploads the mistake list and posts a change event once it is saved.
 */
suspend fun BankedClozeActivity.rightWrongSegmentsCoroutine(tempMistakes: MutableList<Int>) {
  // The event carries the same exam id and list, and is built only inside the callback given to
  // setMistakeList.
  StudyController.setMistakeList(getExamId(), tempMistakes) {
    c_2.b().e(MistakeChangeEvent(getExamId(), tempMistakes))
  }
}
