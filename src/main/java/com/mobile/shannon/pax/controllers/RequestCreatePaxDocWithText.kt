/*
 * Creates a doc from plain text by making it the single H5Para of an H5PaxDocEntity.
 */
package com.mobile.shannon.pax.controllers

import com.google.gson.Gson
import com.mobile.shannon.pax.entity.doc.CreateDocRequest
import com.mobile.shannon.pax.entity.doc.H5Para
import com.mobile.shannon.pax.entity.doc.H5PaxDocEntity

suspend fun requestCreatePaxDocWithText(parentId: Long, name: String, text: String) = run {
    // Gson turns the entity into the JSON string that CreateDocRequest carries, so one text
    // becomes one paragraph.
    val createDocRequest = CreateDocRequest(parentId, name, Gson().toJson(H5PaxDocEntity(arrayListOf(H5Para(text)))))
    PaxDocController.docService.createDoc(createDocRequest)
}
