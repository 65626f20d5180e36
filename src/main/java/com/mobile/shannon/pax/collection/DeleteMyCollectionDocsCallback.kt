/*
 * Closes the shared bottom-sheet dialog when invoked with the trash-bin response, which it does
 * not read.
 */
package com.mobile.shannon.pax.collection

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.entity.BasicResponse
import kotlin.jvm.internal.Ref

class DeleteMyCollectionDocsCallback(val mDialog: Ref.ObjectRef<BottomSheetDialog?>) : (BasicResponse) -> Unit {
    override fun invoke(receiver: BasicResponse) {
        // The holder must already contain the dialog; !! throws if element is null.
        mDialog.element!!.dismiss()
    }
}
