/*
 * Finishes a successful sync by saving the local document through PaxDocController, then switching
 * to the main dispatcher to pass the same document to onSuccess. The save is always done before
 * the callback runs.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ExecuteSyncSuccessLambda(
    private val localDoc: PaxLocalDoc,
    private val onSuccess: ((PaxLocalDoc) -> Unit)?,
) {
    suspend operator fun invoke(): Unit {
        (PaxDocController).saveLocalDoc(localDoc)
        // Running the callback on Dispatchers.Main keeps onSuccess on the main thread; this
        // suspends until it returns.
        withContext(Dispatchers.Main) {
            ExecuteSyncSuccessNotifier(localDoc, onSuccess).invoke()
        }
    }

    internal class ExecuteSyncSuccessNotifier(
        private val localDoc: PaxLocalDoc,
        private val onSuccess: ((PaxLocalDoc) -> Unit)?,
    ) {
        fun invoke(): Unit {
            // With a null callback nothing happens here, so only the save takes effect.
            onSuccess?.invoke(localDoc)
        }
    }
}
