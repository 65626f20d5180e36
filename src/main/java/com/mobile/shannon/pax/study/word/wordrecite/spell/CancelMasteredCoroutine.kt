/*
 * Passes the item's word as a one-element list to StudyController.deleteMasteredWords;
 * OnCancelMasteredLambda launches it.
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.dictionary.WordTranslation

/**
 * 取消已掌握的协程
 */
internal class CancelMasteredCoroutine(
        private val item: WordTranslation
) {
    suspend fun invoke() {
        StudyController.deleteMasteredWords(arrayListOf(item.word))
    }
}
