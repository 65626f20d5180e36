/*
 * Waits one second, then dismisses the given dialog.
 */
package com.mobile.shannon.pax.util.dialog

import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.delay

internal suspend fun SliderVerifyFailCoroutine(dialog: MaterialDialog) {
    delay(1000)
    dialog.dismiss()
}
