/*
 * Menu action that duplicates a work document: invoking it starts an upload of the document's
 * paxId on the activity's coroutine scope and records a duplicate-menu analytics event.
 */
package com.mobile.shannon.pax.mywork

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class DuplicateDocAction(private val activity: PaxBaseActivity, private val paxDoc: PaxDoc, private val mDialog: Ref.ObjectRef<BottomSheetDialog>) : () -> Unit {
    override fun invoke() {
        activity.launch {
            // The sheet is dismissed only from the upload callback, so it stays open while the
            // request runs, while the event below is tracked at once.
            PaxDocController.uploadWorkDoc(paxDoc.paxId) { mDialog.element.dismiss() }
        }
        AnalysisTracker.trackEvent(AnalysisCategory.WRITE, AnalysisEvent.WORK_MENU_CLICK,listOf("duplicate"))
    }
}
