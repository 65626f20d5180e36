/*
 * Packs an exercise id, an answer text and a practice time into one request, sends it through
 * StudyController's API service, and returns the untyped result.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.study.SaveMyWritingExerciseAnswerRequest

suspend fun saveMyWritingExerciseAnswerCoroutine(
    writeId: Int,
    answer: String,
    practiceTime: Int
): Any? {
    // The arguments go in the constructor's positional order: id, answer, then time.
    val saveWritingRequest = SaveMyWritingExerciseAnswerRequest(writeId, answer, practiceTime)
    return StudyController.apiService.saveWritingAnswer(saveWritingRequest)
}
