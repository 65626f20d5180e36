/*
 * Suspend call asking the study API service to delete the writing history.
 */
package com.mobile.shannon.pax.controllers

internal class DeleteAllWritingExerciseRecordLambda {
    suspend operator fun invoke(): Any? =
        StudyController.apiService.deleteWritingHistory()
}
