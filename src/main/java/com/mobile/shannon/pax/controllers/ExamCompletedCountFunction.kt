/*
 * Fetches the English exam history count for one tag from the study API.
 */
package com.mobile.shannon.pax.controllers

internal class ExamCompletedCountFunction(private val tag: String) {
  suspend operator fun invoke(): Any? {
    return StudyController.apiService.getEnglishExamHistoryCount(tag)
  }
}
