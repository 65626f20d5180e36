/*
 * Fetches the metadata of one document, given by its id, from the document service.
 */
package com.mobile.shannon.pax.controllers

class GetFileMetaCoroutine(private val paxID: Long) {
    suspend operator fun invoke() = PaxDocController.docService.getFileMeta(paxID)
}
