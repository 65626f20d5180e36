/*
 * Wraps the nullable id in an export request and passes it to StudyController's export call.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.study.ExportMyWritingExerciseRequest

class ExportWritingExerciseHistoryLambda(private val id: Int?) {
    suspend operator fun invoke() = StudyController.apiService.exportWritingAnswerToDoc(ExportMyWritingExerciseRequest(id))
}
