/*
 * Coroutine body that requests the word recite ranking from StudyController and hands the response
 * to WordRankUpdateCallback to draw the rank badge.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.controllers.StudyController
import kotlinx.coroutines.CoroutineScope

class WordRankUpdateAction(private val fragment: WordFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        StudyController.getWordReciteRankList(WordRankUpdateCallback(fragment))
    }
}
