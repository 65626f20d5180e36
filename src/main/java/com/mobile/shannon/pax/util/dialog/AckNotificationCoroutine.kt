/*
 * Hands a notification's id to UserController.readNotification, passing null as the second
 * argument.
 */
package com.mobile.shannon.pax.util.dialog

import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.notification.SystemNotification

internal suspend fun AckNotificationCoroutine(notification: SystemNotification) {
    UserController.readNotification(notification.id, null)
}
