/*
 * Menu action that moves a work document: on invoke it opens the folder chooser for the work
 * folder type, closes the menu sheet and records a move-menu analytics event, all synchronously.
 */
package com.mobile.shannon.pax.mywork

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.collection.MyCollectionDialogHelper
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import kotlin.jvm.internal.Ref

class MoveToFolderAction(private val activity: PaxBaseActivity, private val paxDoc: PaxDoc, private val mDialog: Ref.ObjectRef<BottomSheetDialog>) : () -> Unit {
    override fun invoke() {
        // The chooser opens before the sheet is dismissed; mDialog.element is read at call time,
        // so the sheet must already be stored in the ref when invoke runs.
        MyCollectionDialogHelper.showCollectionChooseFolderDialog(activity, PaxFolderType.WORK.id, paxDoc)
        mDialog.element.dismiss()
        AnalysisTracker.trackEvent(AnalysisCategory.WRITE, AnalysisEvent.WORK_MENU_CLICK,listOf("move"))
    }
}
