/*
 * Closes the cover dialog after a folder-cover request, ignoring the result string.
 */
package com.mobile.shannon.pax.collection

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

class SetFolderCoverCallback(val coverDialog: Ref.ObjectRef<BottomSheetDialog?>) : (String?) -> Unit {
    override fun invoke(result: String?) {
        // If the holder is empty, the ?. call skips the dismiss.
        coverDialog.element?.dismiss()
    }
}
