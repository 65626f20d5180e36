package com.mobile.shannon.pax.entity.notification

/** How many notifications the user has. */
data class NotificationNumInfo(
    val total: Int
)
