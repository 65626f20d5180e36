/*
 * Suspend callable that fetches the translate exam with this id from the study API.
 */
package com.mobile.shannon.pax.controllers

/**
 * StudyController.queryTranslateExam
 *
 */
class QueryTranslateExamLambda(
    private val id: String
) {

    suspend operator fun invoke() = (StudyController.apiService.getTranslateExam(id))
}
