/*
 * Click handler that launches ReplyAreaDeleteCoroutine for one reply and its view area. It uses
 * the coroutine scope taken from the adapter's context, and each click starts a new launch.
 */
package com.mobile.shannon.pax.read.comment

import android.view.ViewGroup
import com.mobile.shannon.pax.entity.comment.CommentEntity
import app.util.getCoroutineScope
import kotlinx.coroutines.launch

internal class ReplyDeleteClickLambda(private val adapter: CommentDetailAdapter, private val replyComment: CommentEntity, private val replyArea: ViewGroup) : () -> Unit {

    override fun invoke() {
        adapter.adapterContext.getCoroutineScope().launch { ReplyAreaDeleteCoroutine(replyComment, replyArea).invoke() }
    }
}
