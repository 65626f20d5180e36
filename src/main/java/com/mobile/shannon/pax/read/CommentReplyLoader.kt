/*
 * Fetches one page of replies to a comment and applies the response to state shared with the
 * caller. The replies are appended to the adapter held in the object ref, and the page counter in
 * the int ref advances. The reply-count header is then shown or hidden and given its label.
 * Because the caller owns the refs, paging carries over from one load call to the next.
 */
package com.mobile.shannon.pax.read

import android.view.ViewGroup
import android.widget.TextView
import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.read.comment.ReadCommentSubListAdapter
import kotlin.jvm.internal.Ref

/**
 * Loads the replies of a comment and updates the reply adapter and the
 * visibility / text of the reply-count header.
 */
class CommentReplyLoader(
    private val mPageNo: Ref.IntRef,
    private val comment: CommentEntity,
    private val mReplyAdapter: Ref.ObjectRef<ReadCommentSubListAdapter?>,
    private val mReplyCountLayout: ViewGroup,
    private val mReplyCountTv: TextView,
) {
    suspend fun load() {
        CommentController.queryCommentReplyList(mPageNo.element, comment.id) {
            val list = it.commentReplyList.toList()
            // The adapter ref must be set before load runs, or the non-null assertion throws.
            mReplyAdapter.element!!.data.addAll(list)
            mReplyAdapter.element!!.notifyDataSetChanged()
            mPageNo.element++
            if (it.commentReplyList.isEmpty()) {
                mReplyAdapter.element!!.loadMoreEnd(true)
            }
            // A count of 0 or below hides the header, while a count of 3 shows it with the text
            // "(3)".
            if (it.commentCount <= 0) {
                mReplyCountLayout.setGone(true)
            } else {
                mReplyCountLayout.setVisible(true)
            }
            mReplyCountTv.text = "(${it.commentCount})"
        }
    }
}
