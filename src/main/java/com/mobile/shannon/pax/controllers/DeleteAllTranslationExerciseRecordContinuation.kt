/*
 * Asks the study API service to delete all translation exercise records.
 */
package com.mobile.shannon.pax.controllers

suspend fun deleteAllTranslationExerciseRecordContinuation() = StudyController.apiService.deleteAllTranslationExerciseRecord()
