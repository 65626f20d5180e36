/*
 * Receives a camera result path and, when it has text, starts an avatar upload in the activity's
 * coroutine scope.
 */
package com.mobile.shannon.pax.user.setting

import kotlinx.coroutines.launch

internal class CameraPathListener(private val activity: AccountSettingActivity) : (String?) -> Unit {
    override fun invoke(path: String?) {
        if (!path.isNullOrBlank()) {
            activity.launch { uploadAvatarFromCamera(path, activity) }
        }
    }
}
