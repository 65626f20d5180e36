/*
 * Carries one system notification as plain data; only id, time and read are non-nullable.
 */
package com.mobile.shannon.pax.entity.notification

/**
 * Only read is declared var, so it can change after construction.
 */
data class SystemNotification(
    val discover_id: String?,
    val discover_type: String?,
    val discover_title: String?,
    val figure_url: String?,
    val id: Long,
    val link: String?,
    val message: String?,
    val message_type: String?,
    var read: Boolean,
    val source_id: Int?,
    val source_type: String?,
    val source_content: String?,
    val time: Long,
    val title: String?,
    val username: String?,
    val uid: Long?,
    val rt_message: String?
)
