/*
 * Asks UserController to check for new notifications again, with a null argument.
 */
package com.mobile.shannon.pax.controllers

suspend fun readNotificationResultCoroutine() {
    UserController.checkNewNotification(null)
}
