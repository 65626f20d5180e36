/*
 * Posts a reply to a read mark and updates the detail list in place instead of reloading. On
 * success the reply count goes up, a reply row is inserted into the adapter, and an event with the
 * new count is broadcast.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.pax.controllers.CommentController as ApiClientHolder
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMarkDetail
import com.mobile.shannon.pax.entity.read.ReadMarkReply
import org.greenrobot.eventbus.EventBus

suspend fun ReadMarkDetailActivity.sendReplyContinuation(detail: ReadMarkDetail, editContent: String) {
    ApiClientHolder.createReply(detail.comment_id, editContent) {
        detail.reply_count = detail.reply_count + 1
        adapter?.apply {
            // Every item of type 3 is cleared before the new reply row is added.
            data.removeAll { it.itemType == 3 }
            // createTime is in seconds, so the current millisecond clock is divided by 1000.
            val c = ReadMarkReply(
                commentId = it.id,
                content = editContent,
                uid = UserController.getUserId(),
                username = UserController.userInfo?.showName,
                figureUrl = UserController.userInfo?.figureUrl,
                createTime = System.currentTimeMillis() / 1000
            )
            // The new reply goes right below the read mark itself
            data.add(1, MultiItemWrapper(2, c))
            notifyDataSetChanged()
        }
        EventBus.getDefault()
            .post(ReadMarkListUpdateEvent("reply", detail.type ?: "", detail.id, null, detail.is_like, detail.like_count, detail.reply_count))
    }
}
