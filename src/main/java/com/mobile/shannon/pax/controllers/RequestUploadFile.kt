/*
 * Uploads a file as a new doc by building text form fields keyed by name and sending them with a
 * "file" part to docService.uploadPax.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.PaxDocType
import okhttp3.RequestBody
import java.io.File
import java.util.HashMap

suspend fun requestUploadFile(file: File, paxDocType: PaxDocType, parentId: Long) = run {
    val bodies = HashMap<String, RequestBody>().apply {
        // The timestamp is read once, so update_time and create_time get the same value.
        val timeStamp = UserController.getTimestamp().toString()

        put("name", BaseController.createTextRequestBody(file.name))
        put("type", BaseController.createTextRequestBody(paxDocType.id.toString()))
        // Type id and parent are sent as decimal strings; for example, parentId 42 becomes "42".
        put("parent", BaseController.createTextRequestBody(parentId.toString()))
        put("content", BaseController.createTextRequestBody(""))
        put("update_time", BaseController.createTextRequestBody(timeStamp))
        put("create_time", BaseController.createTextRequestBody(timeStamp))
    }
    PaxDocController.docService.uploadPax(BaseController.createFilePart("file", file), bodies)
}
