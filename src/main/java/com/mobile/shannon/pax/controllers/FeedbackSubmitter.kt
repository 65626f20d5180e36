/*
 * Sends user feedback as one multipart request: title, content and device info become text fields,
 * and each image file becomes an "images" part.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.BasicResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * 功能：提交用户反馈内容及可选图片。
 */
suspend fun submitFeedback(title: String, content: String, images: List<File>?): BasicResponse {
  val imageParts = mutableListOf<MultipartBody.Part>()
  val fields = hashMapOf<String, RequestBody>().apply {
    put("title", BaseController.createTextRequestBody(title))
    put("content", BaseController.createTextRequestBody(content))
    put("device_info", BaseController.createTextRequestBody(DeviceHelper.getDeviceInfoJson()))
  }
  // A null or empty list leaves imageParts empty, so only the text fields are sent.
  images?.forEachIndexed { idx, file ->
    imageParts.add(BaseController.createFilePart("images", file))
  }
  return UserController.service.submitFeedback(imageParts, fields)
}
