/*
 * Fetches translation answer records for one tag and language from the study API service.
 */
package com.mobile.shannon.pax.controllers

suspend fun getTranslationExerciseRecords(tag: String, language: String) =
    StudyController.apiService.getTranslationAnswerRecords(tag, language)
