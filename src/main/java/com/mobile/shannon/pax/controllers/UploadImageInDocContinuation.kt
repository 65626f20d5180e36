/*
 * Uploads a file as the multipart part "file" through the document service.
 */
package com.mobile.shannon.pax.controllers

import java.io.File

suspend fun uploadImageInDocContinuation(file: File) = PaxDocController.docService.uploadImage(BaseController.createFilePart("file", file))
