/*
 * Suspends on UserController's service to fetch the notice total and returns it unchanged.
 */
package com.mobile.shannon.pax.controllers

suspend fun queryNotificationNumInfoCoroutine() = UserController.service.getNoticeTotal()
