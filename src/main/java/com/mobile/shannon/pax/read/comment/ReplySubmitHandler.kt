/*
 * Called with the typed text. It sends that text as a reply to one reply, then updates the detail
 * list in place inside the callback. The root comment's count goes up by one and is copied into
 * the type-3 row. A new reply row is inserted, the list is redrawn, and an event is posted.
 */
package com.mobile.shannon.pax.read.comment

import com.mobile.shannon.pax.controllers.CommentController as ApiClientHolder
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.comment.CommentReplyEntity
import com.mobile.shannon.pax.entity.event.UpdateReadCommentListEvent
import app.util.getCoroutineScope as getScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class ReplySubmitHandler(private val item: CommentReplyEntity, private val adapter: CommentDetailAdapter) : (String) -> Unit {
    override fun invoke(arg: String) {
        arg.apply {
            adapter.getAdapterContext().getScope().launch {
                ApiClientHolder.createReply(item.id, this@apply) {
                    // If the count is null the result is 0, not 1; for example 2 becomes 3.
                    adapter.rootComment?.replyCount = adapter.rootComment?.replyCount?.plus(1) ?: 0
                    // Item type 3 carries the reply count
                    val actionTitle = adapter.data.find { it.itemType == 3 }
                    actionTitle?.payload = adapter.rootComment?.replyCount
                    // Item type 4 is a single reply
                    adapter.data.add(3, CommentItem(4, CommentReplyEntity(it.id, "${this@apply}  //@${item.username}:${item.content}", UserController.getUserId(), UserController.userInfo?.showName, UserController.userInfo?.figureUrl, System.currentTimeMillis() / 1000, 0, 0, false, adapter.replyToComment)))
                    adapter.notifyDataSetChanged()
                    EventBus.getDefault().post(UpdateReadCommentListEvent("local", "add_reply"))
                }
            }
        }
    }
}
