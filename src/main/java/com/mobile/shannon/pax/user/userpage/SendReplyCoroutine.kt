/*
 * Sends a reply to a thought's comment. In the controller's callback it updates the row and
 * broadcasts the thought's new counts.
 */
package com.mobile.shannon.pax.user.userpage

import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMark

/**
 * @param item 该评论的对象
 * @param content 该评论的内容
 * @param adapter 读书消息适配器
 * @param holder 该评论item的[BaseViewHolder]对象
 */
suspend fun sendReplyCoroutine(
    item: ReadMark,
    content: String,
    adapter: UserThoughtsAdapter,
    holder: BaseViewHolder
) {
    CommentController.createReply(item.commentId, content) {
        // The count is raised locally, so a thought at 3 replies shows 4, and the event carries 4.
        item.replyCount += 1
        adapter.notifyItemChanged(holder.layoutPosition)
        // Carries the mark id with its like and reply state so subscribers can update their copy.
        org.greenrobot.eventbus.EventBus.getDefault().post(
            ReadMarkListUpdateEvent(
                "reply",
                "thought",
                item.markId,
                isLike = item.isLike,
                likeCount = item.likeCount,
                replyCount = item.replyCount
            )
        )
    }
}
