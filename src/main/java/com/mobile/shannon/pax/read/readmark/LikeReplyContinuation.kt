/*
 * Likes a read-mark reply through CommentController and, in the success callback, posts a
 * like_reply event carrying the reply's id.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.pax.controllers.CommentController as ApiClientHolder
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMarkReply
import org.greenrobot.eventbus.EventBus

suspend fun likeReplyContinuation(item: ReadMarkReply) {
    ApiClientHolder.commitCommentLike(item.commentId) {
        EventBus.getDefault()
            .post(ReadMarkListUpdateEvent("like_reply", replyId = item.replyId()))
    }
}
