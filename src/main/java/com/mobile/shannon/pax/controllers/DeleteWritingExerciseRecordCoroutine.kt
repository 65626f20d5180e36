/*
 * Deletes one writing exercise record by its id through the study API service.
 */
package com.mobile.shannon.pax.controllers

class DeleteWritingExerciseRecordCoroutine(private val id: Int) {
    suspend operator fun invoke() = StudyController.apiService.deleteWritingSubject(id)
}
