/*
 * Submits a like commit for a reply comment's id through CommentController, with null as the
 * second argument.
 */
package com.mobile.shannon.pax.read.comment

import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.comment.CommentEntity

class ReplyCommentLikeCoroutine(private val replyComment: CommentEntity) {

    suspend operator fun invoke() {
        CommentController.commitCommentLike(replyComment.id, null)
    }
}
