/*
 * Posts a reply to a read-mark comment and, once the server call succeeds, updates the open detail
 * list without reloading it. It bumps the reply count on the header item, builds a local reply
 * that quotes the replied-to text and inserts it at position 1. It then broadcasts a list-update
 * event so other screens can refresh.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMarkDetail
import com.mobile.shannon.pax.entity.read.ReadMarkReply
import org.greenrobot.eventbus.EventBus

/**
 * Holds the reply being answered, the new text and the adapter that is showing the thread.
 */
class ReadMarkReplySender(
    private val item: ReadMarkReply,
    private val content: String,
    private val adapter: ReadMarkDetailAdapter,
) {
    /**
     * Everything after the server call runs in the success callback, so a failed request leaves
     * the list and counts unchanged.
     */
    suspend fun send() {
        val commentId = this.item.commentId
        CommentController.createReply(commentId, this.content) {
            val data = this.adapter.data
            // The adapter's first entry must exist and be a MultiItemWrapper, or this cast throws.
            val item = (data[0] as MultiItemWrapper).value
            // If the header value is not a ReadMarkDetail, the count is skipped but the reply is
            // still inserted.
            val detail = item as? ReadMarkDetail
            if (detail != null) {
                detail.reply_count = detail.reply_count + 1
            }
            val adapterData = this.adapter.data
            val userId = it.id
            // Quoted reply: "<content> //@<user>:<original content>"
            val replyContent = this.content + " //@" + this.item.username + ":" + this.item.content
            val currentUserId = UserController.getUserId()
            // Converts milliseconds to whole seconds, for example 1234567 ms becomes 1234.
            val now = System.currentTimeMillis() / 1000
            val avatarUrl = UserController.userInfo?.figureUrl
            val displayName = UserController.userInfo?.showName
            // The id returned by createReply goes in the second slot, and the author fields come
            // from the current user.
            val newReply = ReadMarkReply(
                0, userId, replyContent, currentUserId, displayName, avatarUrl, now, 0, false
            )
            // The new reply goes right below the detail header
            adapterData.add(1, MultiItemWrapper(2, newReply))
            // A full refresh is used, so both the bumped count in the header and the inserted row
            // are redrawn.
            this.adapter.notifyDataSetChanged()
            val event = ReadMarkListUpdateEvent(
                "reply",
                replyId = it.id
            )
            // The event carries the same id as the inserted reply, so listeners can match it.
            EventBus.getDefault().post(event)
        }
    }
}
