/*
 * Deletes the given paper-check result on the server, keyed by its original document id, type and
 * id, with no callback.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck

import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.pitayaservice.PaperCheckResult

suspend fun ResultErrorRecheckCoroutine(item: PaperCheckResult) {
    UserController.deletePaperCheckResult(item.original_doc_id, item.type, item.id, null)
}
