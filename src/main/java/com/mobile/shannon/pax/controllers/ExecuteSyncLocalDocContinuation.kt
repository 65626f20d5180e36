/*
 * Deletes one local document, found by its local ID, as a suspendable call.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.PaxLocalDoc

class ExecuteSyncLocalDocContinuation(private val localDoc: PaxLocalDoc) {
    suspend operator fun invoke() {
        PaxDocController.deleteLocalDoc(localDoc.localId)
    }
}
