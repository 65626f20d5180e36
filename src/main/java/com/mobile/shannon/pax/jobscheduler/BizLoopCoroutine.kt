/*
 * One background pass that asks UserController to check for new notifications.
 */
package com.mobile.shannon.pax.jobscheduler

import com.mobile.shannon.pax.controllers.UserController

/**
 * 业务协程
 */
suspend fun bizLoopCoroutine() {
    UserController.checkNewNotification(null)
}
