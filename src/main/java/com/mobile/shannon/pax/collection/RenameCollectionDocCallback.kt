/*
 * Closes the shared rename dialog when invoked with a Long id, which it ignores.
 */
package com.mobile.shannon.pax.collection

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

class RenameCollectionDocCallback(val mDialog: Ref.ObjectRef<BottomSheetDialog?>) : (Long) -> Unit {
    override fun invoke(id: Long) {
        mDialog.element!!.dismiss()
    }
}
