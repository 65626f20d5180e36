/*
 * Closes the head notification with the given id and passes the result with a BooleanCallback to
 * bind.
 */
package com.mobile.shannon.pax.controllers

/**
 * UserController.closeHeadNotification——关闭头部通知
 */
suspend fun UserController.closeHeadNotification(notificationId: String?, callback: BooleanCallback) {
    closeHeadNotificationSuspend(notificationId).bind(callback)
}
