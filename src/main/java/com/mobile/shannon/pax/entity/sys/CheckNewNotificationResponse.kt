/*
 * Carries the reply to a check for new system notifications: a code, an optional message, and
 * exist and support flags. Gson fills forceNotices from the JSON key forced_notices, and it may be
 * null.
 */
package com.mobile.shannon.pax.entity.sys

import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.entity.notification.SystemNotification

data class CheckNewNotificationResponse(
    val code: Int,
    val msg: String?,
    val exist: Boolean,
    val support: Boolean,
    @SerializedName("forced_notices")
    val forceNotices: List<SystemNotification>?
)
