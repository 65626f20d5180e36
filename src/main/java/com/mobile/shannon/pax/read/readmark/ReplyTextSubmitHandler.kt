/*
 * Callback that receives submitted reply text and launches createReplyContinuation in the
 * coroutine scope that CoroutineUtils gives for the adapter's context. It passes along the shared
 * Ref holder for the reply adapter.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.base.utils.CoroutineUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class ReplyTextSubmitHandler(private val adapter: OpenThoughtListAdapter, private val item: ReadMark, private val replyListAdapter: Ref.ObjectRef<OpenThoughtReplyAdapter>) : (String) -> Unit {
    override fun invoke(content: String) {
        CoroutineUtils.getScope(adapter.adapterContext)
            .launch { createReplyContinuation(item, content, adapter, replyListAdapter) }
    }
}
