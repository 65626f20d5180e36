/*
 * Binds the replies of one mark into rows showing the avatar, name, text, like state, time, a
 * reply button and, for the logged-in author only, a delete button. The owning list sets commentId
 * to the parent mark's id and sets onRepliesChanged before attaching this adapter, and the
 * companion functions read both. Replying and deleting call the server in a coroutine and, on
 * success, update this adapter's data and then invoke onRepliesChanged; in the list adapter, that
 * callback recomputes the mark's replyCount. A failure only shows the returned message resource as
 * a toast.
 */
package com.mobile.shannon.pax.read.readmark

import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.HttpController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.read.ReadMarkReply
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.user.userpage.UserActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.PaxLoadMoreView
import app.ui.view.loadImageWithGlide
import app.ui.view.setGone
import app.ui.view.setVisible
import kotlinx.coroutines.launch
import com.mobile.shannon.base.utils.CoroutineUtils

class OpenThoughtReplyAdapter(dataSet: List<ReadMarkReply>) :
    BaseQuickAdapter<ReadMarkReply, BaseViewHolder>(R.layout.item_open_thought_reply, dataSet)
{
    /**
     * Holds the parent mark's id, which is -1 until the owning list assigns it; showReplyEditor
     * sends it as the mark being replied under.
     */
    var commentId: Int = -1
    /**
     * Invoked with this adapter's current data after a reply is added, or after a delete succeeds.
     */
    var onRepliesChanged: ((newList: List<ReadMarkReply>) -> Unit)? = null

    init {
        setLoadMoreView(PaxLoadMoreView(1))
    }

    public override fun convert(holder: BaseViewHolder, item: ReadMarkReply?)
    {
        // Null rows return before any view is touched.
        item ?: return

        // mUserIconIv
        holder.getView<ImageView>(R.id.mUserIconIv).apply {
            loadImageWithGlide(this, url = item.figureUrl, placeholder = R.drawable.ic_default_head_icon)
            // The avatar, name, reply and delete buttons pass 0, 1, 3 and 4 with the same reply to
            // OpenThoughtReplyClickListener. The like icon uses the constructor that takes no
            // number.
            setOnClickListener(OpenThoughtReplyClickListener(this@OpenThoughtReplyAdapter, item, 0))
        }

        // mUserNameTv
        holder.getView<TextView>(R.id.mUserNameTv).apply {
            text = item.username
            setOnClickListener(OpenThoughtReplyClickListener(this@OpenThoughtReplyAdapter, item, 1))
        }

        // mCommentTv
        holder.setText(R.id.mCommentTv, item.content)

        // mLikeCountTv
        holder.setText(
            R.id.mLikeCountTv,
            if (item.likeCount > 0) item.likeCount.toString() else PaxApplication.sApplication.getString(R.string.like))

        // mLikeIv
        holder.getView<ImageView>(R.id.mLikeIv).apply {
            setImageResource(if (item.isLike) R.drawable.ic_like_pink else R.drawable.ic_like_gray)
            setOnClickListener(OpenThoughtReplyClickListener(item, this@OpenThoughtReplyAdapter))
        }

        // mTimeTv: createTime is in seconds
        holder.setText(R.id.mTimeTv, item.createTime.let { if (it == null) "" else TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm") })

        // mReplyTv
        holder.getView<TextView>(R.id.mReplyTv).apply {
            text = PaxApplication.sApplication.getString(R.string.reply)
            setOnClickListener(OpenThoughtReplyClickListener(this@OpenThoughtReplyAdapter, item, 3))
        }

        // mDeleteBtn
        holder.getView<TextView>(R.id.mDeleteBtn).apply {
            val userInfo = UserController.userInfo
            // Every bind sets the button one way or the other, so ownership is checked again for
            // each recycled row.
            if (userInfo != null && item.uid == userInfo.id)
            {
                setVisible(true)
                setOnClickListener(OpenThoughtReplyClickListener(this@OpenThoughtReplyAdapter, item, 4))
            }
            else
            {
                setGone(true)
            }
        }
    }

    companion object {
        /** Opens the profile of the reply's author. */
        @JvmStatic
        fun openAuthor(reply: ReadMarkReply, adapter: OpenThoughtReplyAdapter) {
            UserActivity.Starter.start(adapter.mContext, reply.uid)
        }

        /** Likes or unlikes the reply. */
        @JvmStatic
        fun toggleLike(reply: ReadMarkReply, adapter: OpenThoughtReplyAdapter) {
            // The local state flips first, e.g. likeCount 0 with isLike false becomes 1 and true.
            // The like request uses the reply's own commentId, is launched without waiting, and is
            // followed by a redraw of all reply rows.
            if (reply.isLike)
            {
                reply.likeCount--
            }
            else
            {
                reply.likeCount++
            }
            reply.isLike = !reply.isLike
            CoroutineUtils.getScope(adapter.mContext).launch {
                HttpController.requestMarkCommentLike(reply.commentId)
            }
            adapter.notifyDataSetChanged()
        }

        /** Opens the editor of a reply threaded under this one. */
        @JvmStatic
        fun showReplyEditor(reply: ReadMarkReply, adapter: OpenThoughtReplyAdapter) {
            // The editor is prefilled with the tapped reply's text. The server call carries the
            // parent mark's id as adapter.commentId and the tapped reply as toID.
            ReadDialogs.showWriteThoughtEditDialogDefault(adapter.mContext, reply.content ?: "", callback = {
                CoroutineUtils.getScope(adapter.mContext).launch {
                    val resId = HttpController.addMarkReply(adapter.commentId, reply = it, toID = reply.commentId)
                    if (resId == null)
                    {
                        Toast.makeText(adapter.mContext, R.string.reply_success, Toast.LENGTH_SHORT).show()
                        // On success, the locally built reply is appended at the end of this list,
                        // not next to the tapped reply, and uses uid 0 when nobody is logged in.
                        adapter.addData(ReadMarkReply(uid = UserController.userInfo?.id ?: 0,
                            username = UserController.userInfo?.nickName,
                            figureUrl = UserController.userInfo?.figureUrl, content = it))
                        adapter.onRepliesChanged?.invoke(adapter.data)
                    }
                    else
                    {
                        Toast.makeText(adapter.mContext, resId, Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }

        /** Asks, then deletes the user's own reply. */
        @JvmStatic
        fun confirmDelete(reply: ReadMarkReply, adapter: OpenThoughtReplyAdapter) {
            DialogUtil.showConfirmDialogDefaults(
                adapter.mContext,
                title = adapter.mContext.getString(R.string.thought),
                content = adapter.mContext.getString(R.string.confirm_delete_reply),
                positiveText = adapter.mContext.getString(R.string.confirm),
                onPositive = {
                    CoroutineUtils.getScope(adapter.mContext).launch {
                        val resId =
                            HttpController.requestDeleteMarkCommentOrReply(reply.commentId)
                        if (resId == null)
                        {
                            Toast.makeText(adapter.mContext, R.string.delete_success, Toast.LENGTH_SHORT).show()
                            // The position is looked up when the call completes; -1 skips the
                            // removal, but onRepliesChanged still runs after any successful
                            // delete.
                            val position = adapter.data.indexOf(reply)
                            if (position >= 0)
                            {
                                adapter.remove(position)
                            }
                            adapter.onRepliesChanged?.invoke(adapter.data)
                        }
                        else
                        {
                            Toast.makeText(adapter.mContext, resId, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
        }
    }
}
