/*
 * Receives the text typed for a reply and launches CreateReplyCoroutine in the context's coroutine
 * scope, so a plain (String) -> Unit input listener can start the call. The page counter, adapter
 * reference and reload function are passed through unchanged.
 */
package com.mobile.shannon.pax.read

import android.content.Context
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.read.comment.ReadCommentSubListAdapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import com.mobile.shannon.base.utils.CoroutineUtils

class ReplyContentHandler(
    private val context: Context,
    private val comment: CommentEntity,
    private val mPageNo: Ref.IntRef,
    private val mReplyAdapter: Ref.ObjectRef<ReadCommentSubListAdapter?>,
    private val queryReply: () -> Unit
) : (String) -> Unit {

    override fun invoke(content: String) {
        CoroutineUtils.getScope(context).launch {
            CreateReplyCoroutine(comment, content, mPageNo, mReplyAdapter, queryReply)()
        }
    }

}
