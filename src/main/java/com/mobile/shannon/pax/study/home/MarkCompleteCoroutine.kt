/*
 * Runs as a coroutine body in a caller-supplied scope. It starts the added-item and completed-item
 * study board queries at the same time and waits for both. Only then does it reload the fragment's
 * exam list and completed list and close the loading dialog.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.study.home.ExamFragment.Companion.reloadExamList
import com.mobile.shannon.pax.study.home.ExamFragment.Companion.updateCompletedList
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class MarkCompleteCoroutine(private val fragment: ExamFragment) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Refresh both study board lists in parallel, then update the UI
        val addedItems = scope.async { StudyController.queryStudyBoardItems(false) {} }
        val completedItems = scope.async { StudyController.queryCompletedStudyBoardItems(false) {} }
        // Both awaits come before any UI step, so the reloads read the results of both queries. A
        // failure in either query is rethrown here, before any refresh runs.
        addedItems.await()
        completedItems.await()
        fragment.reloadExamList()
        fragment.updateCompletedList()
        DialogUtil.dismissLoading()
    }
}
