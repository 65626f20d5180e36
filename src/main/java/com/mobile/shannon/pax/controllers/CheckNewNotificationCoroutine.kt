/*
 * Suspends on the service's getUnreadNotice call and returns its result unchanged.
 */
package com.mobile.shannon.pax.controllers

suspend fun checkNewNotificationCoroutine() =
    UserController.service.getUnreadNotice()
