/*
 * Submits typed comment text for the given book in a coroutine launched on the view's context.
 * Blank text or a blank current book id sends nothing.
 */
package com.mobile.shannon.pax.read.bookread

import android.widget.TextView
import com.mobile.shannon.pax.entity.read.BookInfo
import com.mobile.shannon.pax.read.comment.BookCommentListAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class CommentSendCallback(private val view: TextView, private val info: BookInfo, private val adapterRef: Ref.ObjectRef<BookCommentListAdapter?>) : (String) -> Unit {
    override fun invoke(s: String) {
        if (s.isNotBlank() && BookReadUserInfoReceiver.currentBook.id().isNotBlank()) {
            (view.context as? CoroutineScope)?.launch {
                commentSubmitCoroutine(info, s, adapterRef, view)
            }
        }
    }
}
