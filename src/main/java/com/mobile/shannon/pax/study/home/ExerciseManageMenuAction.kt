/*
 * Coroutine body that calls StudyController.topStudyBoard with the "exam" type and the exam tag as
 * text, passing ExerciseManageMenuCallback to refresh the fragment.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.ExamTypeEntity
import kotlinx.coroutines.CoroutineScope

class ExerciseManageMenuAction(private val info: ExamTypeEntity, private val fragment: ExerciseFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The tag goes through toString because the controller takes a text id.
        StudyController.topStudyBoard("exam", info.tag.toString(), ExerciseManageMenuCallback(fragment))
    }
}
