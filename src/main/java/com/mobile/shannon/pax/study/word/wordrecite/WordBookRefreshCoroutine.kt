package com.mobile.shannon.pax.study.word.wordrecite

import com.mobile.shannon.pax.controllers.StudyController

/**
 * Requests the added study board items with false and passes CustomWordBookUpdateAction as the
 * list handler.
 */
suspend fun refreshWordBookCoroutine() {
    StudyController.getAddedStudyBoardItems(false, CustomWordBookUpdateAction)
}
