package com.mobile.shannon.pax.controllers

// Resumes WordBookController.querySourceSentence after a suspension point.
class QuerySourceSentenceContinuation(private val owner: WordBookController) {
    /**
     * Both arguments go in as null, and the untyped Any? result must be cast by the caller.
     */
    suspend fun resume(): Any? {
        return owner.querySourceSentence(null, null)
    }
}
