/*
 * Suspends while one word is sent, in a one-item list, to the study controller's word list sync
 * with no completion callback.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import com.mobile.shannon.pax.controllers.StudyController

/**
 * Add word to master tag.
 */
class WordMasterTagAddCoroutine(private val word: String?) {

    suspend fun run() {
        StudyController.syncWordList(arrayListOf(word.toString()), null as (() -> Unit)?)
    }
}
