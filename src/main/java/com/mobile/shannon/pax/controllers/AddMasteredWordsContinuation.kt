/*
 * Wraps one suspending call that sends the given words to the study service as mastered words and
 * returns the raw result.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.exam.MasteredWordsRequest

class AddMasteredWordsContinuation(private val words: List<String>) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return StudyController.apiService.addMasteredWords(body = MasteredWordsRequest(words = words))
    }
}
