/*
 * On confirm, it asks the controller to delete this one doc from the trash by its paxId, inside
 * the activity's coroutine scope. DeleteResultCallback then removes the row at the given position.
 */
package com.mobile.shannon.pax.trashbox

import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import kotlinx.coroutines.launch

/**
 * Deletes the doc permanently once the user confirms.
 */
class DeleteConfirmAction(private val position: Int, private val paxDoc: PaxDoc, private val activity: TrashBoxActivity) :
    Function0<Unit> {
    override fun invoke() {
        activity.launch {
            PaxDocController.deleteFileFromTrash(arrayListOf(paxDoc.paxId), DeleteResultCallback(activity, position))
        }
    }
}
