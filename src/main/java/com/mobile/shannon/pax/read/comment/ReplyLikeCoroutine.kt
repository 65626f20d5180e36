package com.mobile.shannon.pax.read.comment

import com.mobile.shannon.pax.controllers.CommentController as ApiClientHolder
import com.mobile.shannon.pax.entity.comment.CommentReplyEntity

/**
 * Sends a like for this reply by its id; the second argument is always null.
 */
class ReplyLikeCoroutine(private val item: CommentReplyEntity) {
    suspend operator fun invoke() {
        ApiClientHolder.commitCommentLike(item.id, null)
    }
}
