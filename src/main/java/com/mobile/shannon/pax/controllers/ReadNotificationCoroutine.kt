/*
 * Marks a notice as read on the server, passing the id even when null.
 */
package com.mobile.shannon.pax.controllers

suspend fun readNotificationCoroutine(id: Long?) =
    UserController.service.markNoticeRead(id)
