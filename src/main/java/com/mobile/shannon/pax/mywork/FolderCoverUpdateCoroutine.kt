/*
 * Saves the chosen cover for a document through PaxDocController. The request is keyed by the
 * document's paxId, the cover's id and the "BIZ_TYPE_WORK" type.
 */
package com.mobile.shannon.pax.mywork

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.resource.FolderCoverInfo
import kotlin.jvm.internal.Ref

internal suspend fun updateFolderCover(
    paxDoc: PaxDoc,
    info: FolderCoverInfo,
    coverDialog: Ref.ObjectRef<BottomSheetDialog?>,
) {
    // The callback closes the chooser held in coverDialog when the controller responds.
    PaxDocController.setCollectionCover(paxDoc.paxId, info.id, "BIZ_TYPE_WORK", CoverDismissCallback(coverDialog))
}
