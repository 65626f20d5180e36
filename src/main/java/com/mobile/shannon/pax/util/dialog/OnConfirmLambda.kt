/*
 * Wraps a required no-argument callback as a dialog callback, ignoring the dialog argument.
 */
package com.mobile.shannon.pax.util.dialog

import com.afollestad.materialdialogs.MaterialDialog

class OnConfirmLambda(private val onConfirm: () -> Unit) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        onConfirm()
    }
}
