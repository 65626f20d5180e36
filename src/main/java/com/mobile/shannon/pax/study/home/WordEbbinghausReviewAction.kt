/*
 * Coroutine body that calls StudyController.fetchTranslationRecords with a null first argument and
 * with WordEbbinghausReviewCallback, which updates the review card.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.controllers.StudyController
import kotlinx.coroutines.CoroutineScope

class WordEbbinghausReviewAction(private val fragment: WordFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        StudyController.fetchTranslationRecords(null, WordEbbinghausReviewCallback(fragment))
    }
}
