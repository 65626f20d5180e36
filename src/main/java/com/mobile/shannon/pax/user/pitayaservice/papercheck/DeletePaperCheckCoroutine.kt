/*
 * Deletes one paper check result on the server, passing its original document id, type and id,
 * with null as the last argument.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck

import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.pitayaservice.PaperCheckResult

class DeletePaperCheckCoroutine constructor(private val item: PaperCheckResult) {

    suspend operator fun invoke() {
        UserController.deletePaperCheckResult(item.original_doc_id, item.type, item.id, null)
    }
}
