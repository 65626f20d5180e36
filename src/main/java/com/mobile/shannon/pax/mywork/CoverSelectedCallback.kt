/*
 * Receives the cover picked in the chooser and starts the suspend call that saves it for the
 * document. The call is launched on the activity's coroutine scope, and the shared holder is
 * passed along so the chooser can be closed later.
 */
package com.mobile.shannon.pax.mywork

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.resource.FolderCoverInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

internal class CoverSelectedCallback(
    private val activity: PaxBaseActivity,
    private val paxDoc: PaxDoc,
    private val coverDialog: Ref.ObjectRef<BottomSheetDialog?>,
) : (FolderCoverInfo) -> Unit {

    override fun invoke(info: FolderCoverInfo) {
        activity.launch {
            updateFolderCover(paxDoc, info, coverDialog)
        }
    }
}
