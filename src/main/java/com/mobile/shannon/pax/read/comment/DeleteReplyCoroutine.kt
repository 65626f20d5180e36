package com.mobile.shannon.pax.read.comment

import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.comment.CommentReplyEntity

/**
 * Deletes one reply of the sub list; once the server confirms, its row goes and the list's
 * delete callback runs.
 */
class DeleteReplyCoroutine(private val item: CommentReplyEntity, private val adapter: ReadCommentSubListAdapter) {

    suspend operator fun invoke() {
        CommentController.deleteComment(item.id) {
            adapter.data.remove(item)
            adapter.notifyDataSetChanged()
            adapter.onDeleteSuccess?.invoke()
        }
    }
}
