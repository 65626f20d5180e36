/*
 * Acts as a (String) -> Unit callback that passes edited text for the current question mark to
 * ReadController.modifyReadMark, inside a coroutine launched from the activity. The question and
 * the dialog sit in Ref.ObjectRef boxes, so the callback uses whatever the caller has stored there
 * when it is invoked, not what was there when it was built.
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
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

class QuestionUpdateLauncher(
    private val activity: PaxBaseActivity,
    private val mMyQuestion: Ref.ObjectRef<ReadMark?>,
    private val mDialog: Ref.ObjectRef<BottomSheetDialog>
) : (String) -> Unit {
    override fun invoke(text: String) {
        activity.launch {
            // mMyQuestion.element must be non-null by this point, because the !! operator throws
            // otherwise.
            ReadController.modifyReadMark(mMyQuestion.element!!.markId, text) {
                ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.modify_success), false)
                EventBus.getDefault().post(ReadMarkListUpdateEvent("modify", "question", mMyQuestion.element?.markId, text))
                mDialog.element.dismiss()
            }
        }
    }
}
