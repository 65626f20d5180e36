/*
 * Submits a typed reply by launching SubmitReplyCoroutine in the scope CoroutineUtils returns for
 * the adapter's context, with no PaxBaseActivity check, unlike DeleteReplyAction.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.base.utils.CoroutineUtils
import com.mobile.shannon.pax.entity.read.ReadMarkReply
import kotlinx.coroutines.launch

class ReplyTextAction(
    private val item: ReadMarkReply,
    private val adapter: OpenThoughtReplyAdapter
) : (String) -> Unit {
    override fun invoke(content: String) {
        CoroutineUtils.getCoroutineScope(adapter.adapterContext).launch(
            block = SubmitReplyCoroutine(item, content, adapter)
        )
    }
}
