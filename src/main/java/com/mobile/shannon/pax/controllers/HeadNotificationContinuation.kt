/*
 * Holds a suspend lambda that requests the head notice.
 */
package com.mobile.shannon.pax.controllers

/**
 * Each invocation inside a coroutine repeats the request.
 */
val headNotificationContinuation = suspend {
    UserController.service.getHeadNotice()
}
