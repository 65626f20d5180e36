package com.mobile.shannon.pax.entity.comment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One comment under a read, with its author. createTime is in seconds. The like and reply counts
 * change in place when the user likes or replies.
 */
data class CommentEntity(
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
) : Serializable
