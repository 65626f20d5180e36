/*
 * Calls WordBookController.unmarkMastered for one word, then has StudyController delete it from
 * its mastered words, in that order.
 */
package com.mobile.shannon.pax.study.word.wordbook

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.controllers.WordBookController

suspend fun markWord(word: String) {
    WordBookController.unmarkMastered(arrayListOf(word))
    StudyController.instance.deleteMasteredWords(arrayListOf(word))
}
