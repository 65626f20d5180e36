/*
 * Suspends while the controller creates a reply with the given text under the comment. It hands
 * the controller a CreateReplyCallback that shares the page counter, the adapter reference and the
 * reload function, which that callback uses after success.
 */
package com.mobile.shannon.pax.read

import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.read.comment.ReadCommentSubListAdapter
import kotlin.jvm.internal.Ref

class CreateReplyCoroutine(
    private val comment: CommentEntity,
    private val content: String,
    private val mPageNo: Ref.IntRef,
    private val mReplyAdapter: Ref.ObjectRef<ReadCommentSubListAdapter?>,
    private val queryReply: () -> Unit
) {
    suspend operator fun invoke() {
        CommentController.createReply(comment.id, content, CreateReplyCallback(comment, mPageNo, mReplyAdapter, queryReply))
    }

}
