/*
 * Suspending step that runs PaxDocController.sync with the new USN and passes a SyncAllCallback
 * that holds the same USN and onSuccess.
 */
package com.mobile.shannon.pax.controllers

import kotlinx.coroutines.CoroutineScope

class SyncAllContinuation(private val onSuccess: () -> Unit, private val newUsn: Int?) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The two constructors take their arguments in opposite order.
        PaxDocController.sync(newUsn, SyncAllCallback(newUsn, onSuccess))
    }
}
