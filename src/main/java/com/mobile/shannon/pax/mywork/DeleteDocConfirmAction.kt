/*
 * Shows a delete confirmation for one document. On OK, it launches a coroutine on the activity
 * that moves the document to the trash bin, then dismisses the bottom sheet held in the shared
 * reference.
 */
package com.mobile.shannon.pax.mywork

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class DeleteDocConfirmAction(
    private val activity: PaxBaseActivity,
    private val paxDoc: PaxDoc,
    private val mDialog: Ref.ObjectRef<BottomSheetDialog>,
) : () -> Unit {
    override fun invoke() {
        val title = PaxApplication.getAppContext().getString(R.string.delete)
        // If the metadata is null, the quoted title reads "null" through string templating.
        val hint = PaxApplication.getAppContext().getString(R.string.delete_doc_hint) + "「${paxDoc.metadata?.title()}」"
        val fullHint = PaxApplication.getAppContext().getString(R.string.delete)
        DialogUtil.showConfirmDialogDefaults(
            activity, title, hint, fullHint,
            okAction = {
                activity.launch {
                    PaxDocController.moveToTrashBinById(
                        listOf(paxDoc).map { it.paxId },
                        "BIZ_TYPE_WORK"
                    ) {
                        // The reference is read when the callback runs, so whichever dialog it
                        // holds at that moment is the one dismissed.
                        mDialog.element.dismiss()
                    }
                }
                AnalysisTracker.trackEvent(AnalysisCategory.WRITE, AnalysisEvent.WORK_MENU_CLICK, listOf("delete"))
            }
        )
    }
}
