/*
 * Deletes one reply to an open thought. In the callback given to CommentController.deleteComment,
 * it shows a toast, drops the reply from the adapter's list, redraws the list and posts a
 * delete_reply ReadMarkListUpdateEvent carrying the reply's read mark id and reply id.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMarkReply
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus

class DeleteOpenThoughtReplyCoroutine(
    private val item: ReadMarkReply,
    private val adapter: OpenThoughtReplyAdapter,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CommentController.deleteComment(item.commentId) {
            ToastUtil.showToast(PaxApplication.getApp().getString(R.string.delete_success), false)
            // The reply is removed from adapter.data before notifyDataSetChanged, so the redraw no
            // longer shows it.
            adapter.data.remove(item)
            adapter.notifyDataSetChanged()
            EventBus.getDefault().post(
                ReadMarkListUpdateEvent(
                    type = "delete_reply",
                    readMarkId = item.readMarkId(),
                    replyId = item.replyId()
                )
            )
        }
    }
}
