/*
 * Wraps the word list in one request and fetches example sentences from the study API, untyped.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.exam.GetExampleSentencesRequest

suspend fun exampleSentences(words: List<String>): Any? {
    val request = GetExampleSentencesRequest(words)
    return StudyController.apiService.getExampleSentences(request)
}
