/*
 * Fetches the replies for the adapter's commentId. In the callback it replaces the adapter data,
 * passes the same list to the optional onRepliesChanged hook and posts a plain reply
 * ReadMarkListUpdateEvent.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus

class LoadRepliesCoroutine(private val adapter: OpenThoughtReplyAdapter) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ReadController.queryReadMarkReply(adapter.commentId) { list ->
            adapter.setNewData(list)
            adapter.onRepliesChanged?.invoke(list)
            EventBus.getDefault().post(ReadMarkListUpdateEvent(type = "reply"))
        }
    }
}
