/*
 * Posts the typed text as a reply to a read mark's comment, then fetches that comment's replies
 * again and puts them into both the mark and the visible reply list. Two coroutines run in
 * sequence. The first uses the adapter context's scope for the post. The second is launched from
 * the activity for the reload, and it only runs when the context is a PaxBaseActivity.
 */
package com.mobile.shannon.pax.dictionary.sentence

import android.content.Context
import app.util.getCoroutineScope as coroutineScope
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.read.readmark.OpenThoughtReplyAdapter
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

internal class PostReplyTextHandler(
    private val adapter: SentenceMultiFunctionAdapter,
    private val item: ReadMark,
    private val replyListAdapter: Ref.ObjectRef<OpenThoughtReplyAdapter?>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        val context: Context = adapter.adapterContext
        context.coroutineScope().launch {
            CommentController.createReply(item.commentId, it) {
                // Once the reply is posted, reload the reply list of this mark
                (adapter.adapterContext as? PaxBaseActivity)?.apply {
                    launch {
                        ReadController.queryReadMarkReply(item.commentId) {
                            item.replyList = it.toMutableList()
                            // The reply adapter is read through the shared reference at this
                            // point, so it is skipped while still null.
                            replyListAdapter.element?.setNewData(it)
                            EventBus.getDefault().post(ReadMarkListUpdateEvent("reply"))
                        }
                    }
                }
            }
        }
    }
}
