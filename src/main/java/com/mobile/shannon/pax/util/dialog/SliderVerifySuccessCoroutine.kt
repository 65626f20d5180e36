/*
 * Waits one second, then runs the optional success callback before dismissing the dialog.
 */
package com.mobile.shannon.pax.util.dialog

import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.delay

internal suspend fun SliderVerifySuccessCoroutine(
    onVerifySuccess: (() -> Unit)?,
    dialog: MaterialDialog
) {
    delay(1000)
    onVerifySuccess?.invoke()
    dialog.dismiss()
}
