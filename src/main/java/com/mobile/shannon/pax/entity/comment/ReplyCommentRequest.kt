/*
 * Holds the body for a reply: the Int id of the target comment and the reply text.
 */
package com.mobile.shannon.pax.entity.comment

import com.google.gson.annotations.SerializedName

data class ReplyCommentRequest(
    @SerializedName("comment_id")
    val commentId: Int,

    @SerializedName("content")
    val content: String,
)
