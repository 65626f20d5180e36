/*
 * Sends a like for a thought's comment and, in the callback, posts a "like"
 * ReadMarkListUpdateEvent on EventBus.
 */
package com.mobile.shannon.pax.user.userpage

import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMark
import org.greenrobot.eventbus.EventBus

suspend fun likeUserThought(item: ReadMark) {
    val commentId = item.commentId
    // The event copies isLike, likeCount and replyCount from item as they are when the callback
    // runs; this function does not change them.
    CommentController.commitCommentLike(commentId) { basicResponse: BasicResponse ->
        EventBus.getDefault().post(
            ReadMarkListUpdateEvent(
                "like",
                "thought",
                item.markId,
                isLike = item.isLike,
                likeCount = item.likeCount,
                replyCount = item.replyCount
            )
        )
    }
}
