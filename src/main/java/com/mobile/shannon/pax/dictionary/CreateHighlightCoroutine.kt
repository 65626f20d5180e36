/*
 * Creates a highlight mark for a sentence span and, in the callback handed to
 * ReadController.createReadMark, brings the screen into line with it. That callback shows a
 * success toast, reveals the delete-highlight icon, posts a create event with the new mark id,
 * dismisses the dialog held in mDialog and records an analytics event.
 */
package com.mobile.shannon.pax.dictionary

import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import app.ui.view.setVisible
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref

suspend fun CreateHighlightCoroutine(readId: String, readType: String?, sentence: String, position: Int?, startIndex: Int, endIndex: Int, readTitle: String?, mDeleteHighlightMarkIv: ImageView, mDialog: Ref.ObjectRef<BottomSheetDialog>) {
    ReadController.createReadMark(readId, readType, "", sentence, position, startIndex, endIndex, readTitle = readTitle, markType = "highlight") { createMarkResponse ->
        ToastUtil.showToast(PaxApplication.instance().getString(R.string.add_success), false)
        mDeleteHighlightMarkIv.setVisible(true)

        EventBus.getDefault().post(
            ReadMarkListUpdateEvent(
                type = "create",
                readMarkType = "highlight",
                readMarkId = createMarkResponse.markId
            )
        )

        // mDialog is a shared holder, so this dismisses whichever dialog it references when the
        // callback runs.
        mDialog.element.dismiss()

        // A null readType is sent as the text "null", because toString on a null String? yields
        // that.
        AnalysisTracker.track(
            AnalysisCategory.READ,
            AnalysisEvent.READ_MARK_CREATE,
            arrayListOf("", readId.toString(), readType.toString())
        )
    }
}
