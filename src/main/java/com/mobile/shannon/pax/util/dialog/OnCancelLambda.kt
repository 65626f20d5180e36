/*
 * Adapts an optional no-argument callback into a dialog callback that ignores the dialog.
 */
package com.mobile.shannon.pax.util.dialog

import com.afollestad.materialdialogs.MaterialDialog

class OnCancelLambda(private val onCancel: (() -> Unit)?) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        onCancel?.invoke()
    }
}
