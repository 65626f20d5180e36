/*
 * Suspends while one word is sent, in a one-item list, to the controller's word list sync with no
 * callback.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import com.mobile.shannon.pax.controllers.StudyController

/**
 * Add word to mastered list.
 */
class WordMasteredAddCoroutine(private val item: String) {

    suspend fun run() {
        StudyController.syncWordList(arrayListOf(item), null as (() -> Unit)?)
    }
}
