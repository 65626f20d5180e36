/*
 * Fetches added and completed study-board items concurrently. Only after both awaits does it
 * refresh the fragment's completed and listening lists and dismiss the loading dialog.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.ExerciseMarkCompleteCoroutine(fragment: ExerciseFragment) {
    val addedItems = async {
        StudyController.getAddedStudyBoardItems(false) {}
    }
    val completedItems = async {
        StudyController.getCompletedStudyBoardItems(false) {}
    }
    addedItems.await()
    completedItems.await()
    fragment.updateCompletedList()
    fragment.updateListeningList()
    DialogUtil.dismissLoading()
}
