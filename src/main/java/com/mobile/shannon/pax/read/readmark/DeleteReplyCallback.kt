/*
 * Runs after a reply is deleted on the server. It shows a success toast, lowers the reply count
 * held by the first adapter row, and removes every reply row matching the deleted comment. When no
 * reply rows (type 2) remain, it adds an empty-reply placeholder (type 3). It then redraws the
 * whole list and posts a "delete_reply" update event.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMarkDetail
import com.mobile.shannon.pax.entity.read.ReadMarkReply
import org.greenrobot.eventbus.EventBus

class DeleteReplyCallback(val item: ReadMarkReply, val adapter: ReadMarkDetailAdapter) : (BasicResponse) -> Unit {

    override fun invoke(it: BasicResponse) {
        ToastUtil.show(PaxApplication.instance().getString(R.string.delete_success), false)
        (adapter.data[0].value as? ReadMarkDetail)?.let {
            it.reply_count--
            if (it.reply_count < 0) {
                it.reply_count = 0
            }
        }
        adapter.data.removeAll(FindReplyPredicate(item))
        // no reply left (type 2): add the empty-reply item (type 3)
        adapter.data.firstOrNull { it.itemType == 2 } ?: kotlin.run {
            adapter.data.add(MultiItemWrapper(3, adapter.getReadMarkDetail()?.type ?: "thought"))
        }
        adapter.notifyDataSetChanged()
        EventBus.getDefault().post(
            ReadMarkListUpdateEvent(
                "delete_reply",
                adapter.getReadMarkDetail()?.type ?: "",
                adapter.getReadMarkDetail()?.id,
                replyId = item.replyId()
            )
        )
    }
}
