/*
 * Handles long presses on comment list items. In mode 0 it passes both its own list adapter and
 * the callback's adapter to ExamHelper.onCommentLongClick, and returns that result. Any other mode
 * shows a copy menu for the comment's content and consumes the press.
 */
package com.mobile.shannon.pax.entity.study

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.read.comment.ReadCommentListAdapter

class ReadCommentLongClickListener(
    private val context: Context, private val adapter: ReadCommentListAdapter, private val mode: Int
) : BaseQuickAdapter.OnItemLongClickListener {

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        return when (mode) {
            0 -> {
                ExamHelper.onCommentLongClick(context, this.adapter, adapter, view, position)
            }
            else -> {
                // Looks the item up in the constructor's adapter, so the position must index that
                // list and its item must be a CommentEntity.
                DiscoverHelper.showCopyMenu(context, (this.adapter.getData()[position] as CommentEntity).content)
                return true
            }
        }
    }
}
