package com.mobile.shannon.pax.login

import com.mobile.shannon.pax.controllers.PaxDocController

internal suspend fun resetPassword(activity: ResetPasswordActivity) {
    // Both outcomes are handled by callbacks that close the screen.
    PaxDocController.lockPaxDoc(paxId = activity.paxId, newLock = true,
            success = ResetPasswordSuccessCallback(activity),
            error = ResetPasswordErrorCallback(activity))
}
