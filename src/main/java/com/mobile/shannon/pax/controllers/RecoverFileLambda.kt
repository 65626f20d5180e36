/*
 * Asks the document service to recover the listed files, wrapping the ids in a request.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.FileListRequest

class RecoverFileLambda(private val paxIdList: List<Long>) {
    suspend operator fun invoke() = PaxDocController.docService.recoverFile(FileListRequest(paxIdList))
}
