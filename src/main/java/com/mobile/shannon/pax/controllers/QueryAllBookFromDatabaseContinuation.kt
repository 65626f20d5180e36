package com.mobile.shannon.pax.controllers

// Resumes ReadController.queryAllBookFromDatabase after a suspension point.
class QueryAllBookFromDatabaseContinuation(private val owner: ReadController) {
    /**
     * Called with a single null argument, and the untyped result needs a cast by callers.
     */
    suspend fun resume(): Any? {
        return owner.queryAllBookFromDatabase(null)
    }
}
