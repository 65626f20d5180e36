/*
 * Handles a successful comment deletion. It shows a toast with the app's delete-success text,
 * posts an UpdateReadCommentListEvent marked remote, and closes the bottom sheet in the reference,
 * which must be non-null at that point.
 */
package com.mobile.shannon.pax.read

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.event.UpdateReadCommentListEvent
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

class DeleteCommentCallback(
    private val mDialog: Ref.ObjectRef<BottomSheetDialog?>
) : (BasicResponse) -> Unit {

    override fun invoke(response: BasicResponse) {
        ToastUtil.showToast(PaxApplication.instance().getString(R.string.delete_success), false)
        EventBus.getDefault().post(UpdateReadCommentListEvent("remote"))
        mDialog.element!!.dismiss()
    }

}
