/*
 * Starts DeleteReplyCoroutine in the hosting activity's coroutine scope. If the adapter's context
 * is not a PaxBaseActivity, nothing happens and no delete request goes out.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.entity.read.ReadMarkReply
import kotlinx.coroutines.launch

class ReplyDeleteRunnable(val item: ReadMarkReply, val adapter: ReadMarkDetailAdapter) : () -> Unit {

    override operator fun invoke() {
        (adapter.mContext as? PaxBaseActivity)?.let {
            it.launch {
                DeleteReplyCoroutine(item, adapter)()
            }
        }
    }
}
