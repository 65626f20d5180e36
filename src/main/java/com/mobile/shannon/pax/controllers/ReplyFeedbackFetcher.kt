/*
 * Sends a text-only feedback reply: the support id and content become text request bodies, and the
 * list of file parts stays empty.
 */
package com.mobile.shannon.pax.controllers

import okhttp3.MultipartBody
import okhttp3.RequestBody

suspend fun replyFeedbackText(supportId: Int, content: String) = run {
    val files = mutableListOf<MultipartBody.Part>()
    val data = HashMap<String, RequestBody>()
    data["support_id"] = BaseController.createTextRequestBody(supportId.toString())
    data["content"] = BaseController.createTextRequestBody(content)
    UserController.service.submitFeedback(files, data)
}
