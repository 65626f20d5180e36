/*
 * Sends the document id, usn and password in one request so the document service sets that
 * document's password.
 */
package com.mobile.shannon.pax.controllers

suspend fun setPaxDocPassword(documentId: Long?, usn: String, password: String) =
    PaxDocController.docService.setPassword(
        SetPasswordRequest(documentId, usn, password)
    )
