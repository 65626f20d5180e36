/*
 * Takes submitted reply text and launches, in the coroutine scope got from the adapter's context,
 * a ReadMarkReplySender built from the reply, that text and the adapter, then calls send.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.pax.entity.read.ReadMarkReply
import app.util.getCoroutineScope as doSubmitTaskContext
import kotlinx.coroutines.launch

class ReplyContentSubmitAction(val reply: ReadMarkReply, val adapter: ReadMarkDetailAdapter) : (String) -> Unit {

    override fun invoke(content: String) {
        adapter.apply {
            mContext.doSubmitTaskContext().launch {
                ReadMarkReplySender(reply, content, this@apply).send()
            }
        }
    }
}
