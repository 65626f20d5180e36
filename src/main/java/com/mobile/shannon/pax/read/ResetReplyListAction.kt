/*
 * Reloads the replies from scratch: the page goes back to 0, the adapter's rows are dropped, and
 * then queryReply runs. The adapter reference must be filled first or the !! throws.
 */
package com.mobile.shannon.pax.read

import com.mobile.shannon.pax.read.comment.ReadCommentSubListAdapter
import kotlin.jvm.internal.Ref

class ResetReplyListAction(
    private val mPageNo: Ref.IntRef,
    private val mReplyAdapter: Ref.ObjectRef<ReadCommentSubListAdapter?>,
    private val queryReply: () -> Unit
) : () -> Unit {

    override fun invoke() {
        mPageNo.element = 0
        mReplyAdapter.element!!.data.clear()
        queryReply()
    }

}
