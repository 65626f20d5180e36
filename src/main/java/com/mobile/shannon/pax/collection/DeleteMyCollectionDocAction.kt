/*
 * Moves one collection document to the trash bin. Invoking it starts a coroutine on the activity
 * and sends the document's id under the collection business type. It also passes a callback that
 * closes the shared dialog.
 */
package com.mobile.shannon.pax.collection

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class DeleteMyCollectionDocAction(
    val activity: PaxBaseActivity,
    val paxDoc: PaxDoc,
    val mDialog: Ref.ObjectRef<BottomSheetDialog?>
) : () -> Unit {
    override fun invoke() {
        activity.launch {
            val paxDocs = arrayOf(paxDoc)
            // The id list always holds exactly one entry.
            val files = paxDocs.map {
                it.paxId
            }
            PaxDocController.moveToTrashBinById(files, "BIZ_TYPE_COLLECTION", DeleteMyCollectionDocsCallback(mDialog))
        }
    }
}
