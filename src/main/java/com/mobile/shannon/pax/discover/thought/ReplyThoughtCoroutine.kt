/*
 * Posts a reply to the thought's comment; the controller's callback then updates the row and
 * broadcasts the new counts.
 */
package com.mobile.shannon.pax.discover.thought

import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMark
import org.greenrobot.eventbus.EventBus

internal suspend fun ReplyThoughtCoroutine(item: ReadMark, s: String, adapter: DiscoverThoughtAdapter, holder: BaseViewHolder) {
    CommentController.createReply(item.commentId, s) {
        // Incremented before the redraw and the event so both see the new count, e.g. 3 becomes 4.
        item.replyCount++
        adapter.notifyItemChanged(holder.layoutPosition)
        EventBus.getDefault()
            .post(ReadMarkListUpdateEvent("reply", "thought", item.markId, isLike = item.isLike, likeCount = item.likeCount, replyCount = item.replyCount))
    }
}
