/*
 * Asks the user service to remove one notice by its numeric id.
 */
package com.mobile.shannon.pax.controllers

internal class RemoveNotificationFetch(private val id: Long) {
    suspend operator fun invoke() = UserController.service.removeNotice(id)
}
