/*
 * Marks a word study-board item as complete or not, then brings WordFragment up to date. In the
 * callback of completeStudyBoard, both board lists are fetched again, the fragment's two lists are
 * refreshed and the loading dialog is dismissed.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal fun CoroutineScope.markComplete(tag: String, complete: Boolean, fragment: WordFragment) {
    launch {
        StudyController.completeStudyBoard("word", tag, complete) {
            // Reload both study-board lists in parallel, then refresh the UI.
            launch {
                val addedItems = async { StudyController.getAddedStudyBoardItems(false) {} }
                val completedItems = async { StudyController.getCompletedStudyBoardItems(false) {} }
                // These awaits only make the refresh below run after both fetches finish; the
                // returned values are discarded.
                addedItems.await()
                completedItems.await()
                WordFragment.refreshWordBookList(fragment)
                WordFragment.refreshCompletedList(fragment)
                DialogUtil.dismissLoading()
            }
        }
    }
}
