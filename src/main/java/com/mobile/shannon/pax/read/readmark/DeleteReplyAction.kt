/*
 * Starts the reply deletion as a coroutine on the adapter's context only when that context is a
 * PaxBaseActivity; otherwise the call does nothing.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.entity.read.ReadMarkReply
import kotlinx.coroutines.launch

class DeleteReplyAction(
    private val item: ReadMarkReply,
    private val adapter: OpenThoughtReplyAdapter
) : () -> Unit {
    override fun invoke() {
        (adapter.adapterContext as? PaxBaseActivity)?.launch(block = DeleteOpenThoughtReplyCoroutine(item, adapter))
    }
}
