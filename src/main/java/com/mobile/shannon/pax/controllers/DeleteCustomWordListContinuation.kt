package com.mobile.shannon.pax.controllers

/**
 * Any Throwable from the delete is swallowed, so callers never see a failure.
 */
suspend fun deleteCustomWordListContinuation(id: Int) {
    try {
        WordListFileController.wordListDao.deleteContentById(id)
    } catch (_: Throwable) {
        // Failures are ignored.
    }
}
