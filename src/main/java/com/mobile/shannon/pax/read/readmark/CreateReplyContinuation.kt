/*
 * Posts a reply to a mark's comment thread through CommentController, then reloads that thread's
 * replies with LoadReplyListCoroutine once the reply succeeds.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.read.ReadMark
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

suspend fun createReplyContinuation(item: ReadMark, content: String, adapter: OpenThoughtListAdapter, replyListAdapter: Ref.ObjectRef<OpenThoughtReplyAdapter>) {
    CommentController.createReply(item.commentId, content) {
        (adapter.adapterContext as? PaxBaseActivity)?.launch {
            LoadReplyListCoroutine(item, replyListAdapter)()
        }
    }
}
