package com.mobile.shannon.pax.controllers

import java.io.File

// Uploads the file as the multipart part "file"
suspend fun AlgoApiRepository.uploadDocAndGetContent(file: File) = run {
    val service = apiService
    val filePart = BaseController.createFilePart("file", file)
    // Any exception thrown by uploadDoc propagates to the caller; run catches nothing.
    service.uploadDoc(filePart)
}
