/*
 * Closes a head notice through the user service, sending an empty id when the id is null.
 */
package com.mobile.shannon.pax.controllers

internal class CloseHeadNotificationFetch(private val id: String?) {
    suspend operator fun invoke() = UserController.service.closeHeadNotice(id ?: "")
}
