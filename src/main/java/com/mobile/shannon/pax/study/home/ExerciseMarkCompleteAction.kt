/*
 * Coroutine body that sends the complete flag for an exam tag to
 * StudyController.completeStudyBoard, handing its own scope to the callback so later work can run
 * in it.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.controllers.StudyController
import kotlinx.coroutines.CoroutineScope

class ExerciseMarkCompleteAction(private val tag: String, private val complete: Boolean, private val fragment: ExerciseFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        StudyController.completeStudyBoard("exam", tag, complete, ExerciseMarkCompleteCallback(scope, fragment))
    }
}
