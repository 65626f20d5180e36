/*
 * Holds one mark with its author, like and reply state. comment_id is -1 when the constructor is
 * called without it.
 */
package com.mobile.shannon.pax.entity.read

data class ReadMarkDetail(
    val id: Int,
    val uid: Long,
    val type: String,
    var is_open: Boolean?,
    val username: String?,
    val figure_url: String?,
    val created_time: Long,
    val comment_id: Int = -1,
    val discover: Discover?,
    val discover_type: String?,
    var is_like: Boolean,
    var like_count: Int,
    var mark_content: String?,
    val origin_content: String?,
    var reply_count: Int,
    val reply_list: List<ReadMarkReply>?
)
