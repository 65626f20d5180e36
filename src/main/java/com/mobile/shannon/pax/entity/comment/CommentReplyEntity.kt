package com.mobile.shannon.pax.entity.comment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A reply to a comment, shaped as CommentEntity. parentComment is the comment that it answers
 * when that is not the root comment.
 */
data class CommentReplyEntity(
    val id: Int,

    val content: String?,

    val uid: Long,

    val username: String?,

    @SerializedName("figure_url")
    val figureUrl: String?,

    @SerializedName("create_time")
    val createTime: Long,

    @SerializedName("like_count")
    var likeCount: Int,

    @SerializedName("reply_count")
    var replyCount: Int,

    @SerializedName("is_like")
    var isLike: Boolean,

    @SerializedName("parent_comment")
    val parentComment: CommentEntity? = null,
) : Serializable
