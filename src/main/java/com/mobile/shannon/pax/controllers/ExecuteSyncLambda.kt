/*
 * Coroutine block that saves one local document, then passes that same document to the optional
 * callback.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import kotlinx.coroutines.CoroutineScope

class ExecuteSyncLambda(private val localDoc: PaxLocalDoc, private val onSuccess: Function1<PaxLocalDoc, Unit>?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PaxDocController.saveLocalDoc(localDoc)
        // Skipped if saveLocalDoc throws.
        onSuccess?.invoke(localDoc)
    }
}
