/*
 * Creates a reply under the item's comment. In the createReply callback it reloads the reply list
 * through LoadRepliesCoroutine, which runs only when the adapter's context is a PaxBaseActivity.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.read.ReadMarkReply
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SubmitReplyCoroutine(
    private val item: ReadMarkReply,
    private val text: String,
    private val adapter: OpenThoughtReplyAdapter,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CommentController.createReply(item.commentId, text) {
            (adapter.adapterContext as? PaxBaseActivity)?.launch(block = LoadRepliesCoroutine(adapter))
        }
    }
}
