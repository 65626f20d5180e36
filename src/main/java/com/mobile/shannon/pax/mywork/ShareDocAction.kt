/*
 * Menu action that shares a work document: invoking it hands the document and activity to
 * shareDocument, closes the menu sheet and records a share-menu analytics event.
 */
package com.mobile.shannon.pax.mywork

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.share.shareDocument
import kotlin.jvm.internal.Ref

class ShareDocAction(private val activity: PaxBaseActivity, private val paxDoc: PaxDoc, private val mDialog: Ref.ObjectRef<BottomSheetDialog>) : () -> Unit {
    override fun invoke() {
        // Sharing starts before the sheet is dismissed, and the event is tracked regardless of
        // whether sharing completes.
        shareDocument(activity, paxDoc)
        mDialog.element.dismiss()
        AnalysisTracker.trackEvent(AnalysisCategory.WRITE, AnalysisEvent.WORK_MENU_CLICK,listOf("share"))
    }
}
