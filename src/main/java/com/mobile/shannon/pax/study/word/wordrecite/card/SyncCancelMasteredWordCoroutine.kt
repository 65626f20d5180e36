/*
 * Removes the card's word from the mastered words through StudyController, passing it as a
 * one-element list.
 */
package com.mobile.shannon.pax.study.word.wordrecite.card

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.dictionary.WordTranslation

suspend fun syncCancelMasteredWordCoroutine(item: WordTranslation) {
    StudyController.deleteMasteredWords(arrayListOf(item.word))
}
