/*
 * Sends a like for the thought's comment, then broadcasts the mark's state over EventBus from the
 * controller's callback.
 */
package com.mobile.shannon.pax.discover.thought

import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMark
import org.greenrobot.eventbus.EventBus

internal suspend fun LikeThoughtCoroutine(item: ReadMark) {
    CommentController.commitCommentLike(item.commentId) {
        // Reads isLike and likeCount from item as they are when this runs; nothing here updates
        // them.
        EventBus.getDefault()
            .post(ReadMarkListUpdateEvent("like", "thought", item.markId, isLike = item.isLike, likeCount = item.likeCount, replyCount = item.replyCount))
    }
}
