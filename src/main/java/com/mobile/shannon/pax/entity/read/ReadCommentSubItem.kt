/*
 * Holds one reply under a parent comment; its like count and liked flag are mutable, so an
 * existing instance can be updated.
 */
package com.mobile.shannon.pax.entity.read

data class ReadCommentSubItem(
        val uid: Long,
        val userName: String?,
        val userIcon: String?,
        val commentId: Long,
        val parentCommentId: Long,
        val commentContent: String?,
        val commentTime: String,
        var commentLikeCount: Int,
        var isLiked: Boolean
)
