/*
 * Uploads the file as the multipart part named "file", along with product_type and version text
 * fields, to the resource check endpoint and returns the service's response.
 */
package com.mobile.shannon.pax.controllers

import java.io.File
import okhttp3.RequestBody

suspend fun uploadWordFileToPaperCheck(file: File) = run {
    val data = HashMap<String, RequestBody>()
    data["product_type"] = BaseController.createTextRequestBody("wanfang")
    data["version"] = BaseController.createTextRequestBody("v2")
    val part = BaseController.createFilePart("file", file)
    UserController.service.uploadWordResourceCheck(part, data)
}
