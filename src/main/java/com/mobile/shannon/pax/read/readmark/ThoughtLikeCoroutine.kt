/*
 * Commits a like for the mark's commentId through CommentController, and LikeSuccessCallback then
 * posts the list update event.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.read.ReadMark

class ThoughtLikeCoroutine(val item: ReadMark) {

    suspend operator fun invoke() {
        CommentController.commitCommentLike(item.commentId, LikeSuccessCallback(item))
    }
}
