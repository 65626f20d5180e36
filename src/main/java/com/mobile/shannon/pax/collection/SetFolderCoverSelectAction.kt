/*
 * Applies a picked cover to a collection folder. Invoking it with the chosen FolderCoverInfo
 * starts a coroutine that sends the folder's id and the cover's id to PaxDocController under the
 * collection business type. It passes a callback that closes the cover dialog.
 */
package com.mobile.shannon.pax.collection

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.resource.FolderCoverInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class SetFolderCoverSelectAction(
    val activity: PaxBaseActivity,
    val paxDoc: PaxDoc,
    val coverDialog: Ref.ObjectRef<BottomSheetDialog?>
) : (FolderCoverInfo) -> Unit {

    override fun invoke(cover: FolderCoverInfo) {
        activity.launch {
            PaxDocController.setFolderCover(paxDoc.paxId, cover.id, "BIZ_TYPE_COLLECTION", SetFolderCoverCallback(coverDialog))
        }
    }
}
