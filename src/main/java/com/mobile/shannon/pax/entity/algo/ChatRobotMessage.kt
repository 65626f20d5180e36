package com.mobile.shannon.pax.entity.algo

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One message of the AI chat, as the chat records return it. create_time is in seconds. A robot
 * message shows on the robot's side; is_loading marks the placeholder that waits for its reply.
 * A message from no one (from_uid 0) that is not the robot's is the list's header.
 */
data class ChatRobotMessage(
    val id: Int,
    val from_uid: Long,
    val to_uid: Long,
    var msg: String?,
    val create_time: Long,
    val is_robot: Boolean,
    var is_loading: Boolean = false,
) : MultiItemEntity {

    var translation: String? = null

    var is_requesting_translation: Boolean = false

    override fun getItemType(): Int = when {
        is_robot -> 2
        from_uid != 0L -> 1
        else -> 0
    }
}
