package com.mobile.shannon.pax.controllers

import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.R

/**
 * The thought and reply requests of the open-thought lists. Each returns null when the request
 * succeeded, else the string resource of the message to show.
 */
object HttpController {
    /** Replies to the comment thread of a mark, or to the reply [toID] under it. */
    suspend fun addMarkReply(commentId: Int, reply: String, toID: Int?): Int? =
        errorOf(CommentController.createReply(toID ?: commentId, reply, null))

    /** Likes or unlikes a mark through its comment thread. */
    suspend fun requestMarkLike(commentId: Int): Int? =
        errorOf(CommentController.commitCommentLike(commentId, null))

    /** Likes or unlikes a reply. */
    suspend fun requestMarkCommentLike(commentId: Int): Int? =
        errorOf(CommentController.commitCommentLike(commentId, null))

    suspend fun requestDeleteReadMark(markId: Int): Int? =
        errorOf(ReadController.deleteReadMark(markId))

    suspend fun requestDeleteMarkCommentOrReply(commentId: Int): Int? =
        errorOf(CommentController.deleteComment(commentId))

    private fun errorOf(result: Result<*>): Int? =
        if (result is Result.Success<*>) null else R.string.network_error
}
