/*
 * Fetches the replies for the mark's commentId through ReadController, and ReplyListCallback
 * stores them on the mark and refreshes the adapter held in the ref.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.read.ReadMark
import kotlin.jvm.internal.Ref

class LoadReplyListCoroutine(val item: ReadMark, val mReplyListAdapter: Ref.ObjectRef<OpenThoughtReplyAdapter>) {

    suspend operator fun invoke() {
        ReadController.queryReadMarkReply(item.commentId, ReplyListCallback(item, mReplyListAdapter))
    }
}
