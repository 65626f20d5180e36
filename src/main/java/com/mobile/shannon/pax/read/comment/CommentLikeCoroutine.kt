/*
 * Suspending callable that submits a like for the given comment's id, with null as the second
 * argument.
 */
package com.mobile.shannon.pax.read.comment

import com.mobile.shannon.pax.controllers.CommentController as ApiClientHolder
import com.mobile.shannon.pax.entity.comment.CommentEntity

class CommentLikeCoroutine(private val item: CommentEntity) {
    suspend operator fun invoke() {
        ApiClientHolder.commitCommentLike(item.id, null)
    }
}
