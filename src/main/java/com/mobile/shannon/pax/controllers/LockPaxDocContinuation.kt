/*
 * Applies the lock state to paxId recursively, saves pendingDocs, then sends LockPaxDocRequest to
 * the server.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.LockPaxDocRequest

suspend fun lockPaxDocContinuation(paxId: Long, isLock: Boolean) = run {
    PaxDocController.setLockRecursive(paxId, isLock)
    PaxDocController.saveMyWorkFiles(PaxDocController.pendingDocs)

    val request = LockPaxDocRequest(paxId, isLock)
    PaxDocController.docService.lockPax(request)
}
