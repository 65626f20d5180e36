/*
 * Syncs the card's word as a one-element list through StudyController.syncWordList, passing no
 * completion callback.
 */
package com.mobile.shannon.pax.study.word.wordrecite.card

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.dictionary.WordTranslation

suspend fun syncMasteredWordCoroutine(item: WordTranslation) {
    StudyController.syncWordList(arrayListOf(item.word), null as (() -> Unit)?)
}
