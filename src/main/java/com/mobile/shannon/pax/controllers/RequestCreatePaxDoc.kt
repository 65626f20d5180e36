/*
 * Sends parentId, name and the caller's already serialized JSON content to docService.createDoc.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.CreateDocRequest

suspend fun requestCreatePaxDoc(parentId: Long, name: String, json: String) = run {
    val createDocRequest = CreateDocRequest(parentId, name, json)
    PaxDocController.docService.createDoc(createDocRequest)
}
