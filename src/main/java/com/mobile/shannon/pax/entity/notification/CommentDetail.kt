package com.mobile.shannon.pax.entity.notification

import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.entity.comment.CommentEntity
import java.io.Serializable

/**
 * A comment thread that a notification points to: the root comment, the reply that the
 * notification is about and the comment that reply answers, with the read they belong to.
 */
data class CommentDetail(
    @SerializedName("root_comment")
    val rootComment: CommentEntity?,
    @SerializedName("reply_comment")
    val replyComment: CommentEntity?,
    @SerializedName("parent_comment")
    val parentComment: CommentEntity?,
    @SerializedName("notify_type")
    var notifyType: String?,
    @SerializedName("source_type")
    val sourceType: String?,
    @SerializedName("source_id")
    val sourceId: Int?,
    @SerializedName("discover_type")
    val discoverType: String?,
    @SerializedName("discover_id")
    val discoverId: String?,
    @SerializedName("image_url")
    val imageUrl: String?,
    val title: String?
) : Serializable
