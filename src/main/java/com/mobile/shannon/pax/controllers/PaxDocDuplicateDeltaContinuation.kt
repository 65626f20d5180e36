/*
 * Asks the document service to copy a document by putting its id in a copy request.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.DuplicateFileRequest

suspend fun duplicateDelta(documentId: Long, fileFormat: String) =
    PaxDocController.docService.copyFile(DuplicateFileRequest(documentId))
