/*
 * Forwards the document id, type and nullable id straight to deletePaperReport.
 */
package com.mobile.shannon.pax.controllers

suspend fun deletePaperCheckCoroutine(originalDocId: String, type: String, id: Int?) =
    UserController.service.deletePaperReport(originalDocId, type, id)
