/*
 * Bundles a status code, message, total and a mutable notification list.
 */
package com.mobile.shannon.pax.entity.notification

data class SystemNotificationResponse(
    val code: Int,
    val msg: String?,
    val total: Int,
    val data: MutableList<SystemNotification>
)
