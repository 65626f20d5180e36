/*
 * Deletes one reply comment by its id through CommentController. On response,
 * ReplyAreaDeleteLambda acts on the given reply view area.
 */
package com.mobile.shannon.pax.read.comment

import android.view.ViewGroup
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.comment.CommentEntity

class ReplyAreaDeleteCoroutine(private val replyComment: CommentEntity, private val replyArea: ViewGroup) {

    suspend operator fun invoke() {
        CommentController.deleteComment(replyComment.id, ReplyAreaDeleteLambda(replyArea))
    }
}
