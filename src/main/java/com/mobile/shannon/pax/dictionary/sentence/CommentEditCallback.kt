package com.mobile.shannon.pax.dictionary.sentence

import android.content.Context
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.read.comment.ReadCommentSubListAdapter
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import app.util.getCoroutineScope as scopeOf

/**
 * Posts the text written in the reply dialog as a reply to the comment, then reloads the replies
 * from their first page.
 */
class CommentEditCallback(
    private val context: Context,
    private val entity: CommentEntity,
    private val pageNo: Ref.IntRef,
    private val replyAdapter: Ref.ObjectRef<*>,
    private val queryReply: () -> Unit
) : (String) -> Unit {
    override fun invoke(content: String) {
        scopeOf(context).launch {
            CommentController.createReply(entity.id, content) {
                entity.replyCount++
                pageNo.element = 0
                (replyAdapter.element as ReadCommentSubListAdapter).data.clear()
                queryReply()
            }
        }
    }
}
