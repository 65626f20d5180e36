/*
 * Click handler that launches DeleteReplyCoroutine for one CommentReplyEntity and its sub-list
 * adapter. It uses the coroutine scope obtained from the clicked TextView's context.
 */
package com.mobile.shannon.pax.read.comment

import android.widget.TextView
import com.mobile.shannon.pax.entity.comment.CommentReplyEntity
import app.util.getCoroutineScope
import kotlinx.coroutines.launch

internal class SubReplyClickLambda(private val view: TextView, private val item: CommentReplyEntity, private val adapter: ReadCommentSubListAdapter) : () -> Unit {

    override fun invoke() {
        view.context.getCoroutineScope().launch { DeleteReplyCoroutine(item, adapter).invoke() }
    }
}
