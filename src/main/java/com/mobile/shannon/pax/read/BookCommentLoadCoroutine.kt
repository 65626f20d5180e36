/*
 * Posts a new book comment through CommentController, then updates the screen in the result
 * callback. It prepends a locally built entity to the shared list, notifies the adapter and
 * reports an "add" change. It then refreshes the count label and scrolls the list to the top.
 */
package com.mobile.shannon.pax.read

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.read.comment.ReadCommentListAdapter
import com.mobile.shannon.pax.util.isChinese
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref

/**
 * The adapter is read through a Ref, so it can be set after this call. While it is null the list
 * still grows, but no row insertion is notified.
 */
internal suspend fun BookCommentLoadCoroutine(
    readId: String,
    readType: String,
    text: String,
    list: CopyOnWriteArrayList<CommentEntity>,
    mAdapter: Ref.ObjectRef<ReadCommentListAdapter?>,
    onCommentChange: ((String, CommentEntity) -> Unit)?,
    mThoughtCountTv: TextView,
    view: View
) {
    CommentController.createComment(readType, readId.toString(), text) {
        // New comment is built locally from the current user and shown at the top
        val comment = CommentEntity(
                        it.id,
                        text,
                        UserController.userInfo?.id ?: -1L,
                        UserController.userInfo?.getShowName(),
                        UserController.userInfo?.figureUrl,
                        System.currentTimeMillis() / 1000,
                        0,
                        0,
                        false
                )
        list.add(0, comment)
        mAdapter.element?.notifyItemInserted(0)
        onCommentChange?.invoke("add", comment)
        // The count is taken after the insert, so one earlier comment gives "Book comments·2".
        mThoughtCountTv.text = (if (isChinese()) "全部书评·" else "Book comments·") + list.size
        view.findViewById<RecyclerView>(R.id.mReadMarkList).smoothScrollToPosition(0)
    }
}
