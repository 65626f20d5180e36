/*
 * Deletes one comment and then updates the list that showed it; as a no-argument function object
 * it runs when invoked. It launches a coroutine on the scope for the adapter's context, and the
 * lambda given to CommentController.deleteComment does all of the local updates.
 */
package com.mobile.shannon.pax.read.comment

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.entity.event.UpdateReadCommentListEvent
import app.util.getCoroutineScope as scopeOf
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class DeleteCommentAction(private val item: CommentEntity, private val adapter: ReadCommentListAdapter) : () -> Unit {
    override fun invoke() {
        scopeOf(adapter.mContext).launch {
            CommentController.deleteComment(item.id) {
                ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.delete_success), false)
                adapter.data.remove(item)
                // Removing a row shifts every later position, so the whole list is rebound rather
                // than one item.
                adapter.notifyDataSetChanged()
                adapter.onCommentClickListener?.invoke(item)
                EventBus.getDefault().post(UpdateReadCommentListEvent())
            }
        }
    }
}
