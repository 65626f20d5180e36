/*
 * Suspends while the study controller deletes one word from the mastered words, passed as a
 * one-item list.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import com.mobile.shannon.pax.controllers.StudyController

/**
 * Remove word from master tag.
 */
class WordMasterTagRemoveCoroutine(private val word: String?) {

    suspend fun run() {
        StudyController.deleteMasteredWords(arrayListOf(word.toString()))
    }
}
