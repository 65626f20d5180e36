/*
 * Posts comment text typed for the current book and shows the result. Nothing happens when the
 * text is blank or the current book's id is blank. Otherwise `createComment` runs in a coroutine
 * launched on the `TextView`'s context. On success, a new entry built from the response id and the
 * current user's info goes to the front of both the shared `comments` list and the adapter's data.
 * The label then changes to the check-all-comments string.
 */
package com.mobile.shannon.pax.read.bookread.bookpreview

import android.widget.TextView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.entity.comment.CreateCommentResponse
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.read.bookread.BookReadUserInfoReceiver
import com.mobile.shannon.pax.read.comment.BookCommentListAdapter
import kotlin.jvm.internal.Ref
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CommentInputHandler(private val thisApply: TextView, private val comments: CopyOnWriteArrayList<CommentEntity>, private val mAdapter: Ref.ObjectRef<BookCommentListAdapter?>, private val adapter: BookPreviewAdapter) : (String) -> Unit {

    override fun invoke(text: String) {
        if (text.isNotBlank() && BookReadUserInfoReceiver.currentBook.id().isNotBlank()) {
            (thisApply.context as? CoroutineScope)?.launch {
                CommentController.createComment(
                    PaxFileType.BOOK.requestType,
                    BookReadUserInfoReceiver.currentBook.id(), text,
                    { response: CreateCommentResponse ->
                        comments.add(0, CommentEntity(response.id, text, UserController.userInfo?.id ?: -1L, UserController.userInfo?.showName, UserController.userInfo?.figureUrl, (System.currentTimeMillis() / 1000L), 0, 0, false))
                        // A missing user gives id -1. Timestamps are whole seconds, for example
                        // 1700000000123 ms becomes 1700000000.
                        mAdapter.element?.data?.add(0, CommentEntity(response.id, text, UserController.userInfo?.id ?: -1L, UserController.userInfo?.showName, UserController.userInfo?.figureUrl, System.currentTimeMillis() / 1000L, 0, 0, false))
                        // A full refresh follows because inserting at index 0 shifts every
                        // existing row.
                        mAdapter.element?.notifyDataSetChanged()
                        thisApply.text = BookPreviewAdapter.contextOf(adapter).getString(R.string.check_all_comments)
                    }
                )
            }
        }
    }

}
