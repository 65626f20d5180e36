/*
 * Passes the single word to WordBookController.deleteWord as a one-element list, with no
 * completion callback.
 */
package com.mobile.shannon.pax.study.word.wordbook

import com.mobile.shannon.pax.controllers.WordBookController

suspend fun addWord(word: String) {
    WordBookController.deleteWord(arrayListOf(word), null)
}
