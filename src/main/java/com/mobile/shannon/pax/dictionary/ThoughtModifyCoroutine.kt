/*
 * Suspends on ReadController.modifyReadMark for the mark in the shared thought reference. In that
 * call's callback it shows a toast, broadcasts a modify event carrying the new content, and then
 * closes the dialog.
 */
package com.mobile.shannon.pax.dictionary

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMark
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref

// Saves the edited thought text, then notifies listeners and closes the dialog
suspend fun thoughtModifyCoroutine(
    myThought: Ref.ObjectRef<ReadMark?>,
    content: String,
    dialog: Ref.ObjectRef<BottomSheetDialog?>
) {
    // myThought.element must be set before this runs, or the !! throws.
    ReadController.modifyReadMark(myThought.element!!.markId, content) {
        ToastUtil.showToast(PaxApplication.sApplication.getString(R.string.modify_success), false)
        EventBus.getDefault().post(
            ReadMarkListUpdateEvent(
                "modify",
                "thought",
                myThought.element?.markId,
                content
            )
        )
        // With no dialog stored this throws, after the event has already been posted.
        val mDialog = dialog.element
            ?: throw UninitializedPropertyAccessException("lateinit property mDialog has not been initialized")
        mDialog.dismiss()
    }
}
