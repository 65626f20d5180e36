/*
 * Click action that deletes one reply, then updates the detail list in place inside the
 * controller's callback. It shows a toast, lowers the root comment's reply count, and copies that
 * count into the type-3 row. It then removes this reply's row, redraws the list and posts an event
 * so other comment lists can update.
 */
package com.mobile.shannon.pax.read.comment

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.CommentController as ApiClientHolder
import com.mobile.shannon.pax.entity.comment.CommentReplyEntity
import com.mobile.shannon.pax.entity.event.UpdateReadCommentListEvent
import app.util.getCoroutineScope as getScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class DeleteReplyAction(private val view: TextView, private val item: CommentReplyEntity, private val adapter: CommentDetailAdapter, private val helper: BaseViewHolder) : () -> Unit {
    override fun invoke() {
        view.context.getScope().launch {
            ApiClientHolder.deleteComment(item.id) {
                ToastUtil.show(PaxApplication.instance.getString(R.string.delete_success), false)
                val rootComment = adapter.rootComment
                // If the count is null the result is 0, for example 5 becomes 4. If rootComment is
                // null, nothing is assigned.
                rootComment?.replyCount = rootComment?.replyCount?.minus(1) ?: 0
                // Item type 3 carries the reply count
                val actionTitle = adapter.data.find { it.itemType == 3 }
                actionTitle?.payload = adapter.rootComment?.replyCount
                // layoutPosition is read when the callback runs, so it must still point at this
                // reply's row.
                adapter.data.removeAt(helper.layoutPosition)
                adapter.notifyDataSetChanged()
                EventBus.getDefault().post(UpdateReadCommentListEvent("local", "delete_reply"))
            }
        }
    }
}
