package com.mobile.shannon.pax.controllers

import com.mobile.shannon.base.service.Result2
import com.mobile.shannon.pax.R

/**
 * The thought lists' likes, replies and deletes. A thought's comments hang on its note (the
 * thought's comment thread). Each call answers null when it succeeded, else the string to show.
 */
object HttpController {

    /** The like endpoint toggles, so liked only tells the state the row already shows. */
    suspend fun requestMarkLike(noteId: Int, markId: Int, liked: Int): Int? =
        answer(CommentController.commitCommentLike(noteId, null))

    suspend fun requestMarkCommentLike(noteId: Int, markId: Int, commentId: Int, liked: Int): Int? =
        answer(CommentController.commitCommentLike(commentId, null))

    /** A reply to the note itself, or, with toID, to one of its replies. */
    suspend fun addMarkReply(noteId: Int, markId: Int, reply: String, toID: Int?): Int? =
        answer(CommentController.createReply(toID ?: noteId, reply, null))

    suspend fun requestDeleteMarkCommentOrReply(noteId: Int, markId: Int, markCommentId: Int, commentId: Int, id: Int): Int? =
        answer(CommentController.deleteComment(commentId))

    suspend fun requestDeleteReadMark(noteId: Int, markId: Int): Int? =
        answer(ReadController.deleteReadMark(markId))

    private fun answer(result: Result2<*>): Int? = if (result is Result2.Success) null else R.string.action_failed_retry
}
