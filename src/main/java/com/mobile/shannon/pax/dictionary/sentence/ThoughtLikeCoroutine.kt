/*
 * Sends a like for the mark's comment through CommentController. The callback passed to it posts a
 * "like" ReadMarkListUpdateEvent carrying the item's isLike and readMarkId.
 */
package com.mobile.shannon.pax.dictionary.sentence

import com.mobile.shannon.pax.controllers.CommentController as ApiClientHolder
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMark
import org.greenrobot.eventbus.EventBus

suspend fun ThoughtLikeCoroutine(item: ReadMark) {
    ApiClientHolder.commitCommentLike(
        item.commentId
    ) {
        EventBus.getDefault().post(ReadMarkListUpdateEvent("like", isLike = item.isLike, readMarkId = item.readMarkId()))
    }
}
