/*
 * Locks the document with the activity's paxId; either outcome shows a toast and closes the
 * activity.
 */
package com.mobile.shannon.pax.login

import com.mobile.shannon.pax.controllers.PaxDocController

internal suspend fun resetPassword(activity: ResetPasswordActivity) {
    PaxDocController.lockPaxDoc(docId = activity.paxId, lock = true,
            onSuccess = ResetPasswordSuccessCallback(activity),
            onFailure = ResetPasswordErrorCallback(activity))
}
