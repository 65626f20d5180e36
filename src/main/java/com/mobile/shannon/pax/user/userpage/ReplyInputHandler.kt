/*
 * Wraps the reply text callback so that each call launches a coroutine that sends the reply for
 * one thought.
 */
package com.mobile.shannon.pax.user.userpage

import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.entity.read.ReadMark
import kotlinx.coroutines.launch

class ReplyInputHandler(
    private val holder: BaseViewHolder,
    private val item: ReadMark,
    private val adapter: UserThoughtsAdapter
) : (String) -> Unit {
    override fun invoke(content: String) {
        // The scope comes from the adapter's context.
        app.util.getCoroutineScope(adapter.mContext).launch {
            sendReplyCoroutine(item, content, adapter, holder)
        }
    }
}
