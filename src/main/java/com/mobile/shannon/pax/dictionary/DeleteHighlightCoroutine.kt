/*
 * Deletes the highlight held in mMyHighlightMark. In the callback passed to
 * ReadController.deleteReadMark, it shows a toast, hides the delete icon, posts a delete event and
 * dismisses the dialog in mDialog.
 */
package com.mobile.shannon.pax.dictionary

import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMark
import app.ui.view.setGone
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref

suspend fun DeleteHighlightCoroutine(mDeleteHighlightMarkIv: ImageView, mMyHighlightMark: Ref.ObjectRef<ReadMark?>, mDialog: Ref.ObjectRef<BottomSheetDialog>) {
    // The !! throws if the holder has no mark, so callers must set it before this runs.
    ReadController.deleteReadMark(mMyHighlightMark.element!!.markId) {
        ToastUtil.showToast(PaxApplication.instance().getString(R.string.delete_success), false)
        mDeleteHighlightMarkIv.setGone(true)
        // The event id comes from readMarkId(), not from the markId used for the delete call.
        EventBus.getDefault().post(
            ReadMarkListUpdateEvent(
                type = "delete",
                readMarkType = "highlight",
                readMarkId = mMyHighlightMark.element?.readMarkId()
            )
        )
        mDialog.element.dismiss()
    }
}
