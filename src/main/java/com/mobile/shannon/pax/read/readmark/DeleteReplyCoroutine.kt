/*
 * Asks CommentController to delete the reply's comment by commentId, passing a DeleteReplyCallback
 * that updates this same adapter.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.read.ReadMarkReply

class DeleteReplyCoroutine(val item: ReadMarkReply, val adapter: ReadMarkDetailAdapter) {

    suspend operator fun invoke() {
        CommentController.deleteComment(item.commentId, DeleteReplyCallback(item, adapter))
    }
}
