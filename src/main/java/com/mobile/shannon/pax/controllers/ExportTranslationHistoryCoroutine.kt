/*
 * Fetches the translation answers document from StudyController's API service and returns it
 * unchanged.
 */
package com.mobile.shannon.pax.controllers

class ExportTranslationHistoryCoroutine {
    suspend fun invoke(): Any? {
        return StudyController.apiService.getTranslationAnswersDoc()
    }
}
