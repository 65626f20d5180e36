/*
 * Holds a bare reply made of a numeric code and an optional message.
 */
package com.mobile.shannon.pax.entity.sys

data class NotificationResponse(
    val code: Int,
    val msg: String?
)
