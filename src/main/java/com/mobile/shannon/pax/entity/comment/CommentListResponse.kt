/*
 * Gson fills the counts, the like flag and the comments from the JSON keys named in
 * SerializedName, and the id may be absent.
 */
package com.mobile.shannon.pax.entity.comment

import com.google.gson.annotations.SerializedName
import java.util.concurrent.CopyOnWriteArrayList

/**
 * commentList is a CopyOnWriteArrayList, so an iteration works on a snapshot while other threads
 * add or remove comments.
 */
data class CommentListResponse(
    val id: String? = null,

    @SerializedName("comment_count")
    val commentCount: Int,

    @SerializedName("like_count")
    val likeCount: Int,

    @SerializedName("is_like")
    val isLike: Boolean,

    @SerializedName("data")
    val commentList: CopyOnWriteArrayList<CommentEntity>,
)
