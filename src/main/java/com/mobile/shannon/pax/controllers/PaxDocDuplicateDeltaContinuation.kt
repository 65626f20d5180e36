package com.mobile.shannon.pax.controllers

/**
 * Both arguments go straight to the document service unchanged.
 */
suspend fun duplicateDelta(documentId: Long, fileFormat: String) =
    PaxDocController.docService.duplicateDelta(documentId, fileFormat)
