/*
 * Reports that the activity pop-up for this ActInfo was shown, sending its id with the "expose"
 * action.
 */
package com.mobile.shannon.pax.user

import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.notification.ActInfo

internal suspend fun userDialogActExpose(info: ActInfo) {
    info.run {
        UserController.clickDocPopUpCoroutine(id, "expose", null)
    }
}
