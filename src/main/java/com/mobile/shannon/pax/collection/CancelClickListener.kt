/*
 * A click handler whose two public constructors differ only in argument order, and that order sets
 * the order of its steps. The first form runs the callback and then dismisses the bottom sheet.
 * The second dismisses first and then runs the callback if it is present.
 */
package com.mobile.shannon.pax.collection

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

class CancelClickListener private constructor(
    private val kind: Int,
    private val dialog: Ref.ObjectRef<BottomSheetDialog>,
    private val onMultiSelectClick: (() -> Unit)?
) : View.OnClickListener {
    constructor(onMultiSelectClick: (() -> Unit)?, dialog: Ref.ObjectRef<BottomSheetDialog>) : this(
        0,
        dialog,
        onMultiSelectClick
    )

    constructor(dialog: Ref.ObjectRef<BottomSheetDialog>, onMultiSelectClick: (() -> Unit)?) : this(
        1,
        dialog,
        onMultiSelectClick
    )

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The first form needs a non-null callback, and a null one throws before the sheet
                // is dismissed.
                onMultiSelectClick!!.invoke()
                dialog.element.dismiss()
            }
            else -> {
                dialog.element.dismiss()
                onMultiSelectClick?.invoke()
            }
        }
    }

}
