/*
 * Removes the notification with the given id and passes the Boolean result with the callback to
 * bind.
 */
package com.mobile.shannon.pax.controllers

/**
 * UserController.removeNotification——删除通知
 */
suspend fun UserController.removeNotification(notificationId: Long, callback: ApiCallback<Boolean>) {
    removeNotificationSuspend(notificationId).bind(callback)
}
