/*
 * A zero-argument callback that, on each invocation, launches a coroutine in the scope obtained
 * for the context. The coroutine runs a new CommentReplyLoader with the same refs and views.
 * Because the page counter and the adapter are passed as refs, each launch continues paging where
 * the previous one stopped.
 */
package com.mobile.shannon.pax.read

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.read.comment.ReadCommentSubListAdapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import com.mobile.shannon.base.utils.CoroutineUtils

/**
 * Kicks off loading the reply list for [comment] using [CommentReplyLoader] on
 * [context] scope.
 */
class LoadRepliesAction(
    private val context: Context,
    private val mPageNo: Ref.IntRef,
    private val comment: CommentEntity,
    private val mReplyAdapter: Ref.ObjectRef<ReadCommentSubListAdapter?>,
    private val mReplyCountLayout: ViewGroup,
    private val mReplyCountTv: TextView,
) : () -> Unit {
    override fun invoke() {
        CoroutineUtils.getScope(context).launch {
            CommentReplyLoader(
                mPageNo = mPageNo,
                comment = comment,
                mReplyAdapter = mReplyAdapter,
                mReplyCountLayout = mReplyCountLayout,
                mReplyCountTv = mReplyCountTv,
            ).load()
        }
    }
}
