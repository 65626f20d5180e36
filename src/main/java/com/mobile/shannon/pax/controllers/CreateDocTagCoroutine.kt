/*
 * Updates the tag of one document, given by its id, through the document service as a suspend
 * call.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.DocTagRequest

class CreateDocTagCoroutine(private val paxId: Long, private val tag: String) {
    suspend operator fun invoke() =
        PaxDocController.docService.updateTag(DocTagRequest(paxId, tag))
}
