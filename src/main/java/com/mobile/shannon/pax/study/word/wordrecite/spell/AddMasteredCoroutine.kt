/*
 * Sends the item's word as a one-element list to StudyController.syncWordList with no callback;
 * OnAddMasteredLambda launches it.
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.dictionary.WordTranslation

/**
 * 添加已掌握的协程
 */
internal class AddMasteredCoroutine(
        private val item: WordTranslation
) {
    suspend fun invoke() {
        StudyController.syncWordList(arrayListOf(item.word), null as (() -> Unit)?)
    }
}
