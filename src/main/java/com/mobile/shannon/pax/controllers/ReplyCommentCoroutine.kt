/*
 * Posts a text reply to the comment with the given id through the comment API service.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.comment.ReplyCommentRequest

class ReplyCommentCoroutine(
    private val commentId: Int,
    private val reply: String
) {
    suspend operator fun invoke() = CommentController.apiService.replyComment(ReplyCommentRequest(commentId, reply))
}
