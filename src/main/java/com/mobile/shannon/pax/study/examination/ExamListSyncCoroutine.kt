/*
 * Asks StudyController to clear exam completion tags for the activity's tag, passing null as the
 * second argument.
 */
package com.mobile.shannon.pax.study.examination

import com.mobile.shannon.pax.controllers.StudyController

class ExamListSyncCoroutine(private val activity: ExamListActivity) {

    suspend operator fun invoke() {
        StudyController.clearAllExamCompletedTags(activity.tag, null)
    }

}
