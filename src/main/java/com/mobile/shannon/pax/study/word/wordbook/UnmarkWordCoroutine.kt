/*
 * Marks one word mastered through WordBookController, then syncs it through StudyController; the
 * cast only gives the null callback its function type.
 */
package com.mobile.shannon.pax.study.word.wordbook

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.controllers.WordBookController

suspend fun unmarkWord(word: String) {
    WordBookController.markMastered(arrayListOf(word))
    StudyController.instance.syncWordList(arrayListOf(word), null as (() -> Unit)?)
}
