/*
 * Suspends while the controller commits a like for the comment's id, with null as its second
 * argument.
 */
package com.mobile.shannon.pax.read

import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.comment.CommentEntity

class CommentActionCoroutine(
    private val comment: CommentEntity
) {
    suspend operator fun invoke() {
        CommentController.commitCommentLike(comment.id, null)
    }

}
