package com.mobile.shannon.pax.collection

import android.app.Dialog
import kotlin.jvm.internal.Ref

/** Closes the dialog held in the ref, if any. */
class DismissDialogAction(private val dialog: Ref.ObjectRef<Any?>) : () -> Unit {
    override fun invoke() {
        (dialog.element as? Dialog)?.dismiss()
    }
}
