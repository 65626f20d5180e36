/*
 * Posts a reply to one comment when invoked with the typed text, then, inside the lambda passed to
 * CommentController.createReply, bumps that comment's reply count in place and redraws its row.
 */
package com.mobile.shannon.pax.read.comment

import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.entity.event.UpdateReadCommentListEvent
import app.util.getCoroutineScope as scopeOf
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class ReplyInputHandler(private val helper: BaseViewHolder, private val item: CommentEntity, private val adapter: ReadCommentListAdapter) : (String) -> Unit {
    override fun invoke(inputText: String) {
        scopeOf(adapter.mContext).launch {
            CommentController.createReply(item.id, inputText) {
                item.replyCount++
                adapter.notifyItemChanged(helper.adapterPosition)
                EventBus.getDefault().post(UpdateReadCommentListEvent("local", "add_reply"))
            }
        }
    }
}
