/*
 * Fetches writing exercise history for one tag from the study API.
 */
package com.mobile.shannon.pax.controllers

internal class WritingExerciseRecordsFunction(private val tag: String) {
  suspend operator fun invoke(): Any? {
    return StudyController.apiService.getWritingHistory(tag)
  }
}
