/*
 * Uploads an image file for OCR.
 */
package com.mobile.shannon.pax.controllers

import java.io.File

/**
 * The file is sent as a multipart part named "file".
 */
suspend fun imageOcrContinuation(file: File) = PaxDocController.service.uploadOcrImage(BaseController.createFilePart("file", file))
