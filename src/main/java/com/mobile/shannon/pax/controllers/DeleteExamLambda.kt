/*
 * Deletes an exam entity with the DAO call that matches its runtime type, then launches the
 * optional success callback in a new coroutine on the caller's scope. DeleteExamLambda does the
 * deletion in the calling coroutine, and DeleteExamSuccessLambda only wraps the callback as a
 * suspend call.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.exam.ClozeEntity
import com.mobile.shannon.pax.entity.exam.ListeningEntity
import com.mobile.shannon.pax.entity.exam.MultipleChoiceEntity
import com.mobile.shannon.pax.entity.exam.PassageCorrectionEntity
import com.mobile.shannon.pax.entity.exam.ReadingComprehensionEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteExamSuccessLambda(private val onSuccess: (() -> Unit)?) {

    suspend operator fun invoke() {
        onSuccess?.invoke()
    }
}

class DeleteExamLambda(private val entity: Any, private val onSuccess: (() -> Unit)?) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val examDao = StudyController.examDao
        // Entities of any other type are skipped silently, but the success callback still runs.
        if (entity is ReadingComprehensionEntity) {
            examDao.deleteReadingComprehension(entity)
        } else if (entity is ClozeEntity) {
            examDao.deleteCloze(entity)
        } else if (entity is PassageCorrectionEntity) {
            examDao.deletePassageCorrection(entity)
        } else if (entity is MultipleChoiceEntity) {
            examDao.deleteMultipleChoice(entity)
        } else if (entity is ListeningEntity) {
            examDao.deleteListening(entity)
        }
        // The success callback runs on the main thread.
        scope.launch(Dispatchers.Main) {
            // launch returns at once, so invoke can finish before the callback runs.
            DeleteExamSuccessLambda(onSuccess).invoke()
        }
    }
}
