/*
 * Runs after a reply is created. It raises the parent comment's local reply count, posts an event
 * marked local and add_reply, and then reloads the reply list from the first page.
 */
package com.mobile.shannon.pax.read

import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.entity.comment.CreateCommentResponse
import com.mobile.shannon.pax.entity.event.UpdateReadCommentListEvent
import com.mobile.shannon.pax.read.comment.ReadCommentSubListAdapter
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

class CreateReplyCallback(
    private val comment: CommentEntity,
    private val mPageNo: Ref.IntRef,
    private val mReplyAdapter: Ref.ObjectRef<ReadCommentSubListAdapter?>,
    private val queryReply: () -> Unit
) : (CreateCommentResponse) -> Unit {

    override fun invoke(response: CreateCommentResponse) {
        comment.replyCount += 1
        EventBus.getDefault().post(UpdateReadCommentListEvent("local", "add_reply"))
        // Page and adapter data are reset before querying, so the reload replaces the list instead
        // of appending to it.
        mPageNo.element = 0
        mReplyAdapter.element!!.data.clear()
        queryReply()
    }
}
