/*
 * Captures an exercise id, language and answer; invoking it wraps them in a
 * SaveMyTranslationExerciseAnswerRequest and returns the result of the study API's save call.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.study.SaveMyTranslationExerciseAnswerRequest

class SaveMyTranslationExerciseAnswerLambda(
    private val id: Int,
    private val language: String,
    private val answer: String,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return StudyController.apiService.saveTranslationExerciseAnswer(
            SaveMyTranslationExerciseAnswerRequest(
                id, language, answer
            )
        )
    }
}
