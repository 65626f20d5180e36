package com.mobile.shannon.pax.controllers

import kotlin.coroutines.cancellation.CancellationException

/**
 * Any Throwable from the delete other than cancellation is swallowed, so callers never see a failure.
 */
suspend fun deleteCustomWordListContinuation(id: Int) {
    try {
        WordListFileController.wordListDao.deleteContentById(id)
    } catch (e: CancellationException) {
        throw e
    } catch (_: Throwable) {
        // Failures are ignored.
    }
}
