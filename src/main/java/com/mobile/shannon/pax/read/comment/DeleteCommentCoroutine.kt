/*
 * Submits a like commit for the root comment's id through CommentController, passing null as the
 * second argument, each time it is invoked.
 */
package com.mobile.shannon.pax.read.comment

import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.comment.CommentEntity

internal class DeleteCommentCoroutine(private val rootComment: CommentEntity) {

    suspend operator fun invoke() {
        CommentController.commitCommentLike(rootComment.id, null)
    }
}
