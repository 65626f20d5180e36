/*
 * Uses the same count and like keys as CommentListResponse, but has no id and reads the data key
 * into a plain List of CommentReplyEntity.
 */
package com.mobile.shannon.pax.entity.comment

import com.google.gson.annotations.SerializedName

data class ReplyListResponse(
    @SerializedName("comment_count")
    val commentCount: Int,

    @SerializedName("like_count")
    val likeCount: Int,

    @SerializedName("is_like")
    val isLike: Boolean,

    @SerializedName("data")
    val commentReplyList: List<CommentReplyEntity>,
)
