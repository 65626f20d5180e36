/*
 * Sends new text for the current user's own question mark to ReadController. In the callback it
 * shows a toast, posts a "modify" event with the mark id and the new text, and closes the bottom
 * sheet. It never touches a list adapter, so the event is its only report of the new content.
 */
package com.mobile.shannon.pax.dictionary

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMark
import org.greenrobot.eventbus.EventBus
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * 修改自己的提问标记
 * @property activity PaxBaseActivity
 * @property mMyQuestion Ref.ObjectRef<ReadMark?>
 * @property mDialog Ref.ObjectRef<BottomSheetDialog?>
 * @constructor
 */
class ModifyQuestionMarkLaunchAction(
    private val activity: PaxBaseActivity,
    private val mMyQuestion: Ref.ObjectRef<ReadMark?>,
    private val mDialog: Ref.ObjectRef<BottomSheetDialog?>

) : Function1<String, Unit> {
    /**
     * Calling it will modify the current-user's question mark.
     * @param s String: new content
     */
    override fun invoke(s: String) {
        activity.launch {
            // The question box must hold a mark here, or !! throws before any request is made.
            val markId = mMyQuestion.element!!.markId
            ReadController.modifyReadMark(markId, s) {
                ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.modify_success), false)
                // The new text s goes into the event as its fourth argument, after the mark id.
                EventBus.getDefault().post(
                    ReadMarkListUpdateEvent(
                        "modify",
                        "question",
                        mMyQuestion.element?.markId,s
                    )
                )
                // The dialog box must be filled when the callback runs.
                mDialog.element!!.dismiss()
            }
        }
    }
}
