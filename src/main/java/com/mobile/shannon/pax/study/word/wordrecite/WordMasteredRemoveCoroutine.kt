/*
 * Suspends while the study controller deletes this one word from the mastered words list.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import com.mobile.shannon.pax.controllers.StudyController

/**
 * Remove word from mastered list.
 */
class WordMasteredRemoveCoroutine(private val item: String) {

    suspend fun run() {
        StudyController.deleteMasteredWords(arrayListOf(item))
    }
}
