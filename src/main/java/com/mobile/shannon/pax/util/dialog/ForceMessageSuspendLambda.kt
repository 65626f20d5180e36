/*
 * Marks the given system notification as read by its id through UserController.
 */
package com.mobile.shannon.pax.util.dialog

import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.notification.SystemNotification

suspend fun forceMessage(msg: SystemNotification) {
    UserController.readNotification(msg.id, null)
}
