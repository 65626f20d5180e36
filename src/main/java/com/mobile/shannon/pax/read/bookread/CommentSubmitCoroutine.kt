/*
 * Submits a comment on the current book. In the response callback it builds a CommentEntity from
 * the response id, the text and the signed-in user. That entity goes at the head of both the book
 * info's comment list and the adapter's data; the adapter is then refreshed and the label text
 * reset.
 */
package com.mobile.shannon.pax.read.bookread

import android.widget.TextView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.CommentController as ApiClientHolder
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.entity.comment.CreateCommentResponse
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.read.BookInfo
import com.mobile.shannon.pax.read.comment.BookCommentListAdapter
import app.util.getString as getStringRes
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref

/**
 * 提交评论成功后，把新评论插入列表顶部
 */
suspend fun CoroutineScope.commentSubmitCoroutine(info: BookInfo, it: String, mAdapter: Ref.ObjectRef<BookCommentListAdapter?>, thisApply: TextView) {
    ApiClientHolder.createComment(PaxFileType.BOOK.requestType, BookReadUserInfoReceiver.currentBook.id(), it) { resp: CreateCommentResponse ->
        val comments = info.comment
        if (comments != null) {
            // The book info list gets the new comment only when it is a CopyOnWriteArrayList; any
            // other list type is left as it is.
            if (comments is CopyOnWriteArrayList<CommentEntity>) {
                // The timestamp is in seconds; with no signed-in user the author id is -1 and the
                // name and avatar are null.
                comments.add(0, CommentEntity(resp.id, it,
                        (UserController.userInfo?.id ?: -1L),
                        UserController.userInfo?.showName, UserController.userInfo?.figureUrl,
                        System.currentTimeMillis() / 1000, 0, 0, false))
            }
        }
        mAdapter.element.apply {
            if (this?.data != null) {
                this?.data?.add(0, CommentEntity(resp.id, it,
                        (UserController.userInfo?.id ?: -1L),
                        UserController.userInfo?.showName, UserController.userInfo?.figureUrl,
                        System.currentTimeMillis() / 1000, 0, 0, false))
            }
            mAdapter.element?.notifyDataSetChanged()
        }
        // The label is set from the check_all_comments string even when there is no adapter.
        thisApply.text = getStringRes(R.string.check_all_comments, this)
    }
}
