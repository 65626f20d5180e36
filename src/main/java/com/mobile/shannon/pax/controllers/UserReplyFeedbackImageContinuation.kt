/*
 * Uploads feedback images in a multipart request tied to a support id.
 */
package com.mobile.shannon.pax.controllers

import okhttp3.MultipartBody
import java.io.File

suspend fun replyFeedbackImage(supportId: Int, images: List<File>) = UserController.service.submitFeedback(
    arrayListOf<MultipartBody.Part>().apply {
        // Each file becomes its own part under the same "images" field, so an empty list sends no
        // image parts.
        images.forEach {
            add(BaseController.createFilePart("images", it))
        }
    }, hashMapOf(
        "support_id" to BaseController.createTextRequestBody(supportId.toString())
    )
)
