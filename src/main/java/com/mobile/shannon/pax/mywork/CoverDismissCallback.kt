/*
 * Closes the cover chooser in the shared holder when the cover update responds. The resource id is
 * ignored.
 */
package com.mobile.shannon.pax.mywork

import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

internal class CoverDismissCallback(private val coverDialog: Ref.ObjectRef<BottomSheetDialog?>) : (String) -> Unit {
    override fun invoke(resourceId: String) {
        coverDialog.element?.dismiss()
    }
}
