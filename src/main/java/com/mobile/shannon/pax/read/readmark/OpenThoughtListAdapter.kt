/*
 * Binds each ReadMark into a row showing the author's avatar and name, the mark's text, its like
 * state, its posting time, reply and delete buttons, and a nested OpenThoughtReplyAdapter listing
 * its replies. Each bind creates two per-row holders, a reference to the nested adapter and an
 * expanded flag, and hands them to that row's click listeners, so later taps reach the adapter and
 * state built by that same bind. The companion functions take the adapter as an argument and carry
 * out the row actions: opening the author's profile, liking, confirming and deleting, expanding or
 * collapsing replies, and opening the reply editor. Each network call runs in a coroutine from the
 * context's scope and returns null on success, or otherwise a message resource that is shown as a
 * toast.
 */
package com.mobile.shannon.pax.read.readmark

import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.TaggedClickListener
import com.mobile.shannon.pax.controllers.HttpController
import com.mobile.shannon.pax.dictionary.sentence.SentenceClickListener
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.entity.read.ReadMarkReply
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.user.userpage.UserActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.PaxLoadMoreView
import app.ui.view.loadImageWithGlide
import app.ui.view.setGone
import app.ui.view.setVisible
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import com.mobile.shannon.base.utils.CoroutineUtils
import java.util.concurrent.CopyOnWriteArrayList

class OpenThoughtListAdapter(list: CopyOnWriteArrayList<ReadMark>) : BaseQuickAdapter<ReadMark, BaseViewHolder>(
    R.layout.item_sentence_function_thought, list)
{
    init {
        setLoadMoreView(PaxLoadMoreView(1))
    }

    var onMarkClick: ((readMark: ReadMark) -> Unit)? = null

    public override fun convert(holder: BaseViewHolder, item: ReadMark?)
    {
        // Null rows return before any view is touched, so the views keep whatever a previous bind
        // set.
        item ?: return
        // These holders are new for each bind. The reference is filled further down when the
        // nested adapter is built, and the flag starts false. Every rebind, including the full
        // redraw after a like, therefore shows the replies collapsed.
        val replyListAdapterRef = Ref.ObjectRef<OpenThoughtReplyAdapter>()
        val isReplyExpend = Ref.BooleanRef()

        // mUserIconIv
        holder.getView<ImageView>(R.id.mUserIconIv).apply {
            loadImageWithGlide(this, url = item.figureUrl, placeholder = R.drawable.ic_default_head_icon)
            // The avatar and the name pass 0 and 1 to the same listener type with the same mark,
            // and the delete button passes 3. The like icon uses a separate constructor that takes
            // no number.
            setOnClickListener(OpenThoughtClickListener(this@OpenThoughtListAdapter, item, 0))
        }

        // mUserNameTv
        holder.getView<TextView>(R.id.mUserNameTv).apply {
            text = item.username
            setOnClickListener(OpenThoughtClickListener(this@OpenThoughtListAdapter, item, 1))
        }

        // mCommentTv
        holder.setText(R.id.mCommentTv, item.markContent)

        // mLikeCountTv
        holder.setText(R.id.mLikeCountTv, if (item.likeCount > 0) item.likeCount.toString() else PaxApplication.sApplication.getString(R.string.like))

        // mLikeIv
        holder.getView<ImageView>(R.id.mLikeIv).apply {
            // toggleLike flips isLike and then redraws the list, so this line picks up the new
            // icon.
            setImageResource(if (item.isLike) R.drawable.ic_like_pink else R.drawable.ic_like_gray)
            setOnClickListener(OpenThoughtClickListener(item, this@OpenThoughtListAdapter))
        }

        // mTimeTv: createTime is in seconds
        holder.setText(R.id.mTimeTv, item.createTime.let { if (it == null) "" else TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm") })

        // mReplyTv
        holder.getView<TextView>(R.id.mReplyTv).apply {
            text = PaxApplication.sApplication.getString(R.string.reply)
            // The reply listener receives replyListAdapterRef while it is still empty. The
            // reference is filled later in this same bind, so a tap sees this row's nested
            // adapter.
            setOnClickListener(TaggedClickListener(this@OpenThoughtListAdapter, item, replyListAdapterRef, 29))
        }

        // mDeleteBtn
        holder.getView<TextView>(R.id.mDeleteBtn).apply {
            val userInfo = UserController.userInfo
            // Delete is offered only when a user is logged in and owns the mark. Every bind sets
            // the button one way or the other, so a recycled row never carries over the previous
            // mark's state.
            if (userInfo != null && item.uid == userInfo.id)
            {
                setVisible(true)
                setOnClickListener(OpenThoughtClickListener(this@OpenThoughtListAdapter, item, 3))
            }
            else
            {
                setGone(true)
            }
        }

        // mExpandTv
        holder.getView<TextView>(R.id.mExpandTv).apply {
            // The toggle exists only with three or more replies, which matches the two-reply cap
            // on the nested list. onClickByArgs relies on this because it calls subList(0, 2).
            if (item.replyList.size > 2)
            {
                setVisible(true)
                // isReplyExpend is still false at this point, so the bound text is always
                // expand_more_replies.
                text = mContext.getString(if (isReplyExpend.element) R.string.collapse_replies else R.string.expand_more_replies)
                setOnClickListener(SentenceClickListener(isReplyExpend, this, this@OpenThoughtListAdapter, replyListAdapterRef, item, 4))
            }
            else
            {
                setGone(true)
            }
        }

        // mReplyList
        holder.getView<RecyclerView>(R.id.mReplyList).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(mContext)
            // At most two replies are shown at first; e.g. with 5 replies, indices 0 and 1 are
            // shown. subList returns a view backed by replyList rather than a separate list.
            val adapter = OpenThoughtReplyAdapter(if (item.replyList.size <= 2) item.replyList else item.replyList.subList(0, 2)).also {
                // The reference is set before any listener can fire, so the reply and expand taps
                // find this adapter.
                replyListAdapterRef.element = it
            }
            // The nested adapter sends this id as the parent mark when it posts a reply threaded
            // under one of its replies.
            adapter.commentId = item.commentId
            // Keeps the mark's replyCount equal to the mark's full reply list size after a reply is
            // added or deleted in the nested adapter.
            adapter.onRepliesChanged = {
                item.replyCount = item.replyList.size
            }
            this.adapter = adapter
        }
    }

    /**
     * Prefills the editor with the mark's own text, or an empty string when that text is null. On
     * submit, it posts the text as a reply to the mark with a null target reply. A null result
     * means success: a reply is built locally from the logged-in user (uid 0 when nobody is logged
     * in) and appended to the nested adapter, but only if that adapter was bound. Any other result
     * is a message resource shown as a toast, and no row changes.
     */
    fun showReplyEditDialog(item: ReadMark, replyListAdapterRef: Ref.ObjectRef<OpenThoughtReplyAdapter>)
    {
        ReadDialogs.showWriteThoughtEditDialogDefault(mContext, item.markContent ?: "", callback = {
            CoroutineUtils.getScope(mContext).launch {
                val resId = HttpController.addMarkReply(item.commentId, it, null)
                if (resId == null)
                {
                    Toast.makeText(mContext, R.string.reply_success, Toast.LENGTH_SHORT).show()
                    // The new reply is appended only if the row's nested adapter has been bound;
                    // replyCount then follows the mark's full reply list size.
                    replyListAdapterRef.element?.also { adapter ->
                        adapter.addData(ReadMarkReply(username = UserController.userInfo?.nickName,
                            uid = UserController.userInfo?.id ?: 0,
                            figureUrl = UserController.userInfo?.figureUrl, content = it))
                        item.replyCount = item.replyList.size
                    }
                }
                else
                {
                    Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    companion object {
        /** Opens the profile of the thought's author. */
        @JvmStatic
        fun openAuthor(mark: ReadMark, adapter: OpenThoughtListAdapter) {
            UserActivity.Starter.start(adapter.mContext, mark.uid)
        }

        /** Likes or unlikes the thought. */
        @JvmStatic
        fun toggleLike(mark: ReadMark, adapter: OpenThoughtListAdapter) {
            // The local state changes before the request is launched, so the row redraws at once.
            // For example, likeCount 3 with isLike true becomes 2 and false, while likeCount 3
            // with isLike false becomes 4 and true.
            if (mark.isLike)
            {
                mark.likeCount--
            }
            else
            {
                mark.likeCount++
            }
            mark.isLike = !mark.isLike
            CoroutineUtils.getScope(adapter.mContext).launch {
                // The request is launched without waiting, and its result is not read.
                HttpController.requestMarkLike(mark.commentId)
            }
            // Rebinds every row, which also rebuilds each nested reply list collapsed to two
            // replies.
            adapter.notifyDataSetChanged()
        }

        /** Asks, then deletes the user's own thought. */
        @JvmStatic
        fun confirmDelete(mark: ReadMark, adapter: OpenThoughtListAdapter) {
            DialogUtil.showConfirmDialogDefaults(
                adapter.mContext,
                title = adapter.mContext.getString(R.string.thought),
                content = adapter.mContext.getString(R.string.confirm_remove_note),
                positiveText = adapter.mContext.getString(R.string.confirm),
                onPositive = {
                    CoroutineUtils.getScope(adapter.mContext).launch {
                        // Deletion identifies the mark by markId, not by the commentId used for
                        // likes and replies.
                        val resId = HttpController.requestDeleteReadMark(mark.markId)
                        if (resId == null)
                        {
                            Toast.makeText(adapter.mContext, R.string.delete_success, Toast.LENGTH_SHORT).show()
                            // The position is looked up when the call completes, not when the
                            // dialog opened. If the mark is no longer in the data, indexOf returns
                            // -1 and nothing is removed.
                            val position = adapter.data.indexOf(mark)
                            if (position >= 0)
                            {
                                adapter.remove(position)
                            }
                        }
                        else
                        {
                            Toast.makeText(adapter.mContext, resId, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        }

        /** Shows all replies of the thought, or the first two. */
        @JvmStatic
        fun onClickByArgs(isReplyExpend: Ref.BooleanRef, textView: TextView, adapter: OpenThoughtListAdapter, replyListAdapterRef: Ref.ObjectRef<*>, mark: ReadMark) {
            // Flips the row's shared flag, then updates both the toggle text and the nested list
            // from it. The expanded state shows the full replyList; the collapsed state shows
            // subList(0, 2). The cast does nothing when the reference is empty.
            isReplyExpend.element = !isReplyExpend.element
            textView.text = adapter.mContext.getString(if (isReplyExpend.element) R.string.collapse_replies else R.string.expand_more_replies)
            (replyListAdapterRef.element as? OpenThoughtReplyAdapter)?.setNewData(if (isReplyExpend.element) mark.replyList else mark.replyList.subList(0, 2))
        }

        /** Opens the reply editor of the thought. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onThoughtClick(adapter: OpenThoughtListAdapter, mark: ReadMark, replyListAdapterRef: Ref.ObjectRef<*>) {
            // The star-projected reference is cast back to its concrete type; convert always
            // creates it as Ref.ObjectRef<OpenThoughtReplyAdapter>.
            adapter.showReplyEditDialog(mark, replyListAdapterRef as Ref.ObjectRef<OpenThoughtReplyAdapter>)
        }
    }
}
