package com.mobile.shannon.pax.discover

import com.mobile.shannon.pax.controllers.UserController

/**
 * Sends the current notification's id, which is empty when none has been set.
 */
internal suspend fun HeadNotificationHost.closeHeadNotificationById() {
    UserController.closeHeadNotification(getHeadNotification()?.id.orEmpty(), null)
}
