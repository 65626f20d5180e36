/*
 * Sends one MoveFileRequest with all the ids and the target folder id to the document service,
 * returning its BasicResponse.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.doc.MoveFileRequest

class PaxDocMoveFileLambda(private val paxIdList: List<Long>, private val toFolder: Long) {
    suspend operator fun invoke(): BasicResponse {
        val service = PaxDocController.docService
        return service.moveFile(MoveFileRequest(paxIdList, toFolder))
    }
}
