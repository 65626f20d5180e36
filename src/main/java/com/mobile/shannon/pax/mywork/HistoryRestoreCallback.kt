/*
 * Handles the response to a history restore: it shows a hint toast, hides the loading indicator
 * and dismisses the menu sheet held in mDialog.
 */
package com.mobile.shannon.pax.mywork

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlin.jvm.internal.Ref

internal class HistoryRestoreCallback(
    private val context: Context,
    private val mDialog: Ref.ObjectRef<BottomSheetDialog>,
) : (BasicResponse) -> Unit {

    /**
     * The response is not inspected, so the same three steps run for any BasicResponse passed in.
     */
    override fun invoke(result: BasicResponse) {
        ToastUtil.showToast(context.getString(R.string.create_doc_from_history_hint), false)
        DialogUtil.dismissLoading()
        mDialog.element.dismiss()
    }
}
