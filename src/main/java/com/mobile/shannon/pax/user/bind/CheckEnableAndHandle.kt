package com.mobile.shannon.pax.user.bind

import android.view.View
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags

/**
 * A tap on a button that asks for a verification code: while the button is enabled, one of the
 * three actions runs, chosen by how many codes were requested today (send at once, verify first,
 * or too many).
 */
fun View.checkEnableAndHandle(onCanSend: () -> Unit, onVerifyFirst: () -> Unit, onTooMany: () -> Unit) {
    if (isEnabled) {
        FeatureFlags.dispatchBySmsVerifyTimes(onCanSend, onVerifyFirst, onTooMany)
    }
}
