/*
 * Handles the reply to the history-clear request. It resets the activity's empty view, closes the
 * bottom sheet and shows a confirmation toast. The response content itself is never read.
 */
package com.mobile.shannon.pax.aigc

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.BasicResponse
import app.util.CommonUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class ClearHistoryCallback(
    private val activity: AIGenerateActivity,
    private val dialog: Ref.ObjectRef<BottomSheetDialog>,
    private val scope: CoroutineScope,
) : (BasicResponse) -> Unit {
    override fun invoke(response: BasicResponse) {
        activity.updateEmptyView(null)
        // The dialog comes from a shared reference that may still be empty, so dismissal is
        // skipped when no sheet has been stored.
        dialog.element?.dismiss()
        ToastUtil.toast(CommonUtils.getString(R.string.histories_cleared, scope), false)
    }
}
