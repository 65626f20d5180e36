/*
 * Sends id, name, content and an optional usn to docService.updateDoc as an UpdateDocRequest.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.UpdateDocRequest

suspend fun requestUpdatePaxDoc(paxId: Long, name: String, content: String, usn: Long?) =
    PaxDocController.docService.updateDoc(
        UpdateDocRequest(paxId, name, content, usn)
    )
