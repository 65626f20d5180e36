/*
 * Wraps the pax id and the optional title in a paper-check request and submits it to
 * uploadDocumentResourceCheck.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.pitayaservice.UploadPaxDocPaperCheckRequest

suspend fun uploadDocumentCheckCoroutine(paxId: Long, title: String?) =
    UserController.service.uploadDocumentResourceCheck(
        UploadPaxDocPaperCheckRequest(pax_id = paxId, title = title)
    )
