/*
 * Click listener that dismisses a bottom sheet dialog read through a shared reference at click
 * time, so the dialog may be assigned after the listener is built.
 */
package com.mobile.shannon.pax.study

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref

class DismissDialogClickListener(
    val dialogRef: Ref.ObjectRef<out BottomSheetDialog?>,
    val action: Int
) : View.OnClickListener {
    // Every action only dismisses the dialog
    override fun onClick(v: View?) {
        // An unset reference fails with the same exception type a lateinit read raises.
        val dialog = dialogRef.element
            ?: throw UninitializedPropertyAccessException("lateinit property mDialog has not been initialized")
        dialog.dismiss()
    }
}
