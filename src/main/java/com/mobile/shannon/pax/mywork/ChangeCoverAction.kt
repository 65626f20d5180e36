/*
 * Menu action that opens the folder-cover chooser for a document, closes the menu sheet and logs
 * the click. The chooser is stored in the shared coverDialog holder, which CoverSelectedCallback
 * passes on to CoverDismissCallback so the chooser can be closed once the cover is saved.
 */
package com.mobile.shannon.pax.mywork

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.collection.MyCollectionDialogHelper
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import kotlin.jvm.internal.Ref

internal class ChangeCoverAction(
    private val coverDialog: Ref.ObjectRef<BottomSheetDialog?>,
    private val activity: PaxBaseActivity,
    private val mDialog: Ref.ObjectRef<BottomSheetDialog>,
    private val paxDoc: PaxDoc,
) : () -> Unit {

    override fun invoke() {
        // Assign the chooser before anything else. The holder is null until this point, and the
        // dismiss callback quietly skips a null holder.
        coverDialog.element = MyCollectionDialogHelper.showFolderCoverChooseDialog(activity, "BIZ_TYPE_WORK", CoverSelectedCallback(activity, paxDoc, coverDialog))
        mDialog.element.dismiss()
        AnalysisTracker.track(AnalysisCategory.WRITE, AnalysisEvent.WORK_MENU_CLICK, arrayListOf("change_cover"))
    }
}
