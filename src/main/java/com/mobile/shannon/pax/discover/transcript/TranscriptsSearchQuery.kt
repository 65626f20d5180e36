package com.mobile.shannon.pax.discover.transcript

import kotlinx.coroutines.CoroutineScope

/**
 * The search box's query: with the keyword-search flag set, queryContent asks for the next page of
 * transcripts that match searchKeyword.
 */
class TranscriptsSearchQuery(private val activity: TranscriptsActivity) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.queryContent()
    }
}
