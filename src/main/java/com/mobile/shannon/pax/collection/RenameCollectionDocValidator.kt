/*
 * Checks a new name typed for a collection document. A blank name shows a toast and is rejected.
 * Otherwise the rename starts in a coroutine and the name is accepted.
 */
package com.mobile.shannon.pax.collection

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class RenameCollectionDocValidator(
    val activity: PaxBaseActivity,
    val paxDoc: PaxDoc,
    val mDialog: Ref.ObjectRef<BottomSheetDialog?>
) : (String) -> Boolean {
    override fun invoke(newName: String): Boolean {
        // isBlank treats an empty or whitespace-only name such as "   " as blank; other names are
        // sent unchanged, without trimming.
        return if (newName.isBlank()) {
            ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.file_name_must_not_emtpy), false)
            false
        } else {
            activity.launch {
                PaxDocController.renameFile(paxDoc.paxId, newName, "BIZ_TYPE_COLLECTION", RenameCollectionDocCallback(mDialog))
            }
            // True is returned at once, before the launched rename completes.
            true
        }
    }
}
