/*
 * Sends a like for the reply's comment through CommentController.commitCommentLike. In its
 * callback it posts a like_reply ReadMarkListUpdateEvent with the reply id, and no local count or
 * flag is changed here.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMarkReply
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus

class LikeReplyCoroutine(private val item: ReadMarkReply) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CommentController.commitCommentLike(item.commentId) {
            EventBus.getDefault().post(
                ReadMarkListUpdateEvent(type = "like_reply", replyId = item.replyId())
            )
        }
    }
}
