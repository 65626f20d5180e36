/*
 * Adapts an optional no-argument callback into a MaterialDialog click handler that ignores the
 * dialog argument.
 */
package com.mobile.shannon.pax.util.dialog

import com.afollestad.materialdialogs.MaterialDialog

class ConfirmClickFunction(private val onConfirm: (() -> Unit)?) : Function1<MaterialDialog, Unit> {
    override fun invoke(dialog: MaterialDialog) {
        onConfirm?.invoke()
    }
}
