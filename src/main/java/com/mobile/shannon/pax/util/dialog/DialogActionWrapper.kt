/*
 * Routes DialogInputListener events to a MaterialDialog: confirmed text becomes its message, with
 * null shown as empty, and dismiss requests close it.
 */
package com.mobile.shannon.pax.util.dialog

import com.afollestad.materialdialogs.MaterialDialog

class DialogActionWrapper(val dialog: MaterialDialog) : DialogInputListener {
    override fun onTextConfirmed(text: String?) {
        dialog.message(text = text ?: "")
    }

    override fun onDismissRequested() {
        dialog.dismiss()
    }
}
