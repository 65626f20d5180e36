package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.entity.read.ReadMarkReply
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

class ReplyListCallback(
    val item: ReadMark,
    val mReplyListAdapter: Ref.ObjectRef<OpenThoughtReplyAdapter>
) :
    (List<ReadMarkReply>) -> Unit {

    override fun invoke(replyList: List<ReadMarkReply>) {
        // The list is stored on the mark even when the adapter ref is null. In that case only the
        // UI refresh is skipped, and the update is still posted.
        // This replaces any earlier replies on the mark instead of appending to them.
        item.replyList = replyList.toMutableList()
        mReplyListAdapter.element?.setNewData(replyList)
        EventBus.getDefault().post(
            ReadMarkListUpdateEvent(
                "reply",
                item.type ?: "",
                item.readMarkId()
            )
        )
    }
}
