/*
 * Coroutine body that calls StudyController.deleteStudyBoardItem with the "exam" type and the exam
 * tag as text; ExerciseManageMenuRemoveCallback then dismisses loading and refreshes the fragment.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.ExamTypeEntity
import kotlinx.coroutines.CoroutineScope

class ExerciseManageMenuRemoveAction(private val info: ExamTypeEntity, private val fragment: ExerciseFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        StudyController.deleteStudyBoardItem("exam", info.tag.toString(), ExerciseManageMenuRemoveCallback(fragment))
    }
}
