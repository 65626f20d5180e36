/*
 * Starts a delta sync of one local document via PaxDocController with a success handler and a fail
 * handler. The scope passed to invoke is the one in which the success handler later runs
 * onSuccess.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import kotlinx.coroutines.CoroutineScope

class SyncDocContinuation(private val localDoc: PaxLocalDoc, private val onSuccess: (PaxLocalDoc) -> Unit, private val onFail: ((message: String) -> Unit)?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val localDocID = localDoc.id
        PaxDocController.syncDelta(localDocID, SyncDocSuccessHandler(localDoc, scope, onSuccess), SyncDocFailHandler(localDoc, onFail))
    }
}
