/*
 * Shows a read mark's detail screen as one list: the mark itself, its replies, and a placeholder
 * when there are none. The adapter maps each item type to a layout, and convert fills that layout
 * from the wrapper's value. Each row's controls get click listener objects that hold the adapter
 * and the mark or reply. The companion's static helpers do the on-screen work: opening profiles or
 * the source, liking, replying and deleting. Network and database steps run in coroutines started
 * on the context's scope. The helpers then redraw the whole list with notifyDataSetChanged.
 */
package com.mobile.shannon.pax.read.readmark

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.read.ReadMarkDetail
import com.mobile.shannon.pax.entity.read.ReadMarkReply
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.user.userpage.UserActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.isChinese
import app.util.getAttrColor as getThemeColor
import app.util.getCoroutineScope as scope
import com.mobile.shannon.base.imageload.ImageLoader as ImageLoadHelper
import kotlinx.coroutines.launch
import app.ui.view.setVisible as leftDrawable
import app.ui.view.setRoundedUrlImage
import app.ui.view.setGone as visibleOrGone

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The list is a CopyOnWriteArrayList, so confirmDeleteReply can remove rows from a coroutine while
 * the list is also being read elsewhere.
 */
class ReadMarkDetailAdapter(data: CopyOnWriteArrayList<MultiItemWrapper>) :
        BaseMultiItemQuickAdapter<MultiItemWrapper, BaseViewHolder>(data) {

    /**
     * Id of the reply to tint in branch 2 of convert; null tints none. It is only read while
     * binding, so setting it shows nothing until the rows are rebound.
     */
    var highlightedCommentId: Int? = null

    init {
        // These ids must equal the itemType values of the wrappers and the branches in convert: 3
        // is the empty placeholder, 1 the mark, 2 a reply.
        addItemType(3, R.layout.view_empty_readmark_detail)
        addItemType(1, R.layout.item_read_mark_detail_content)
        addItemType(2, R.layout.item_read_mark_detail_reply)
    }

    // The read mark itself is the first item of type 1.
    fun getReadMarkDetail(): ReadMarkDetail? =
        data.firstOrNull { it.itemType == 1 }?.value as? ReadMarkDetail

    /**
     * Branches on the holder's view type, then safe-casts the wrapper's value to the class that
     * type should carry. If the cast fails, the row is left as its layout was.
     */
    public override fun convert(helper: BaseViewHolder, item: MultiItemWrapper) {
        when (helper.itemViewType) {
            3 -> {
                // The placeholder's value is a string marker. Only "question" gives the answer
                // wording; any other value, null included, gives the reply wording.
                val type = item.value as? String
                val titleTextView = helper.getView<TextView>(R.id.mTitleTv)
                val descriptionTextView = helper.getView<TextView>(R.id.mDescriptionTv)
                titleTextView.text = if (isChinese()) "虚位以待" else "Submit your ${if (type == "question") "answers" else "replies"}！"
                descriptionTextView.text = if (isChinese()) "目前还没有人进行" + (if (type == "question") "回答" else "回复") else "No ${if (type == "question") "answers" else "replies"} were found."
            }

            1 -> {
                (item.value as? ReadMarkDetail)?.let { item ->
                    val imageSize = 40.0f

                    //ContentContainer
                    helper.getView<View>(R.id.mContentContainer).setOnClickListener(ReadMarkDetailItemClickListener(item, this@ReadMarkDetailAdapter))
                    //UserIcon
                    helper.getView<ImageView>(R.id.mUserIconIv).apply {
                        // Loads the avatar URL, with the default head icon given as the first
                        // argument.
                        setRoundedUrlImage(R.drawable.ic_default_head_icon, item.figure_url)
                        setOnClickListener(ReadMarkDetailItemClickListener(this@ReadMarkDetailAdapter, item, 1))
                    }
                    //UserNameText
                    helper.setText(R.id.mUserNameTv, item.username)
                    //Comment
                    helper.setText(R.id.mCommentTv, item.mark_content)
                    //Source
                    helper.setText(R.id.mSourceTitleTv, item.discover?.showTitle)
                    //Author
                    helper.getView<TextView>(R.id.mSourceAuthorTv).apply {
                        // Gets true when the source author is blank or missing.
                        visibleOrGone(item.discover?.showAuthor.isNullOrBlank())
                        text = item.discover?.showAuthor
                    }
                    //CreateTimeText
                    helper.setText(R.id.mTimeTv, item.created_time?.let { TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm") } ?: "")
                    //ReplyCount
                    helper.getView<TextView>(R.id.mReplyCountTv).apply {
                        // Gets true when the count is zero or below.
                        visibleOrGone(item.reply_count <= 0)
                        val replyText = if (item.type == "question") mContext.getString(R.string.answers) else mContext.getString(R.string.reply)
                        // With reply_count 3 the label reads "<label>（3）", using full-width
                        // brackets. With 0 it is the bare label.
                        text = if (item.reply_count > 0) "$replyText（${item.reply_count}）" else replyText
                    }
                    //DiscoverSourceContainer
                    helper.getView<View>(R.id.mSourceContainer).visibleOrGone(item.origin_content.isNullOrBlank() && item.discover?.id.isNullOrBlank())
                    //DiscoverSourcePureText
                    helper.getView<TextView>(R.id.mSourceTv).apply {
                        visibleOrGone(item.origin_content.isNullOrBlank())
                        text = item.origin_content
                    }
                    //DiscoverSourceCover
                    ImageLoadHelper.loadRoundedImage(mContext, SizeUtils.dp2px(imageSize), item.discover?.image_url, helper.getView<ImageView>(R.id.mSourceCoverIv), R.mipmap.ic_book_cover, true)
                    //DiscoverSourceLayout
                    helper.getView<View>(R.id.mSourceLayout).visibleOrGone(item.discover?.id.isNullOrBlank())
                    //PrivateLayout
                    helper.getView<View>(R.id.mPrivateLayout).visibleOrGone(item.is_open == true)
                    //DeleteBtn
                    helper.getView<TextView>(R.id.mDeleteBtn).run {
                        // The delete button is wired only when the signed-in user's id equals the
                        // mark's uid. Other users' rows take the visibleOrGone(true) path instead.
                        if (UserController.userInfo?.id == item.uid) {
                            leftDrawable(true)
                            setOnClickListener(ReadMarkDetailItemClickListener(this@ReadMarkDetailAdapter, item, 2))
                        } else {
                            visibleOrGone(true)
                        }
                    }
                }
            }

            2 -> {
                (item.value as? ReadMarkReply)?.let { reply ->
                    //ContentContainer
                    helper.getView<ViewGroup>(R.id.mContentContainer).run {
                        // Copies the mutable property into a local val, because Kotlin cannot
                        // smart-cast a var property to non-null for the comparison below.
                        val highlightedCommentId = highlightedCommentId
                        // The reply whose commentId equals the highlighted id gets the 3 percent
                        // black color. Every other reply gets the theme's main background, which
                        // also clears a tint left on a reused view.
                        val highlightColor = if (highlightedCommentId != null && highlightedCommentId == reply.commentId) {
                            ContextCompat.getColor(mContext, R.color.black_3_percent)
                        } else {
                            mContext.getThemeColor(R.attr.mainBackgroundColor)
                        }
                        setBackgroundColor(highlightColor)
                    }
                    //UserIcon
                    helper.getView<ImageView>(R.id.mUserIconIv).apply {
                        setRoundedUrlImage(R.drawable.ic_default_head_icon, reply.figureUrl)
                        setOnClickListener(ReadMarkReplyClickListener(this@ReadMarkDetailAdapter, reply, 0))
                    }
                    //UserName
                    helper.getView<TextView>(R.id.mUserNameTv).run {
                        text = reply.username
                        setOnClickListener(ReadMarkReplyClickListener(this@ReadMarkDetailAdapter, reply, 1))
                    }
                    //Comment
                    helper.setText(R.id.mCommentTv, reply.content)
                    //LikeNumText
                    helper.setText(R.id.mLikeCountTv, reply.likeCount.let { if (it > 0) it.toString() else PaxApplication.sApplication.getString(R.string.like) })
                    //LikeIcon
                    helper.getView<ImageView>(R.id.mLikeIv).apply {
                        // The icon follows the local isLike flag, which toggleReplyLike flips
                        // before the server call.
                        setImageResource(if (reply.isLike) R.drawable.ic_like_pink else R.drawable.ic_like_gray)
                        setOnClickListener(ReadMarkReplyClickListener(reply, this@ReadMarkDetailAdapter))
                    }
                    //CreateTimeText
                    helper.setText(R.id.mTimeTv, reply.createTime?.let { TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm") } ?: "")
                    //ReplyBtn
                    helper.getView<TextView>(R.id.mReplyTv).run {
                        text = PaxApplication.sApplication.getString(R.string.reply)
                        setOnClickListener(ReadMarkReplyClickListener(this@ReadMarkDetailAdapter, reply, 3))
                    }
                    //DeleteBtn
                    helper.getView<TextView>(R.id.mDeleteBtn).run {
                        // Same ownership check as the mark's delete button, compared against the
                        // reply's uid.
                        if (UserController.userInfo?.id == reply.uid) {
                            leftDrawable(true)
                            setOnClickListener(ReadMarkReplyClickListener(this@ReadMarkDetailAdapter, reply, 4))
                        } else {
                            visibleOrGone(true)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /** Opens the text the mark was made in. */
        @JvmStatic
        fun openSource(detail: ReadMarkDetail, adapter: ReadMarkDetailAdapter) {
            // Does nothing when the mark has no discover id. The loading dialog is shown before
            // launch and dismissed only after loadDiscoverContent returns.
            if (!detail.discover?.id.isNullOrBlank()) {
                DialogUtil.showLoadingDialog(adapter.mContext)
                adapter.mContext.scope().launch {
                    adapter.loadDiscoverContent(detail)
                    DialogUtil.dismissLoadingDialog()
                }
            }
        }

        /** Opens the profile of the mark's author. */
        @JvmStatic
        fun openAuthor(detail: ReadMarkDetail, adapter: ReadMarkDetailAdapter) {
            UserActivity.start(adapter.mContext, detail.uid)
        }

        /** Asks, then deletes the user's own mark. */
        @JvmStatic
        fun confirmDelete(detail: ReadMarkDetail, adapter: ReadMarkDetailAdapter) {
            // The message depends on the mark type: "question" marks get the question wording, and
            // every other type gets the note wording.
            DialogUtil.showConfirmDialog(
                adapter.mContext,
                adapter.mContext.getString(R.string.delete),
                if (detail.type == "question") adapter.mContext.getString(R.string.confirm_remove_question) else adapter.mContext.getString(R.string.confirm_remove_note)
            ) {
                // The lambda is the confirm callback, so deletion starts only after the user
                // confirms.
                adapter.mContext.scope().launch {
                    DeleteReadMarkDetailAction(detail, adapter)()
                }
            }
        }

        /** Opens the profile of the reply's author. */
        @JvmStatic
        fun openReplyAuthor(reply: ReadMarkReply, adapter: ReadMarkDetailAdapter) {
            UserActivity.start(adapter.mContext, reply.uid)
        }

        /** Likes or unlikes the reply. */
        @JvmStatic
        fun toggleReplyLike(reply: ReadMarkReply, adapter: ReadMarkDetailAdapter) {
            // Update the like state locally before syncing it
            if (reply.isLike) {
                // With isLike true and likeCount 5, the count drops to 4 and the flag turns false.
                // Tapping again brings the count back to 5 and the flag to true.
                reply.likeCount = reply.likeCount - 1
            } else {
                reply.likeCount = reply.likeCount + 1
            }
            reply.isLike = !reply.isLike
            adapter.mContext.scope().launch {
                // The server call runs with the already flipped state, so it is sent the new
                // isLike value.
                likeReplyContinuation(reply)
            }
            // Sits outside the launched block, so the redraw does not wait for the like request.
            adapter.notifyDataSetChanged()
        }

        /** Opens the editor of an answer to the reply. */
        @JvmStatic
        fun showReplyEditor(reply: ReadMarkReply, adapter: ReadMarkDetailAdapter) {
            // The reply's text, or an empty string when it is null, goes to the dialog. The lambda
            // receives the content the user typed.
            ReadDialogs.showReplyDialog(adapter.mContext, reply.content ?: "") { content ->
                adapter.mContext.scope().launch {
                    // adapter.getReadMarkDetail() is null when the list holds no type-1
                    // item; that null goes to replyReadMark as is.
                    ReadMarkReplySender(reply, content, adapter).send()
                    // The redraw happens only after send() returns inside the coroutine.
                    adapter.notifyDataSetChanged()
                }
            }
        }

        /** Asks, then deletes the user's own reply. */
        @JvmStatic
        fun confirmDeleteReply(reply: ReadMarkReply, adapter: ReadMarkDetailAdapter) {
            // Shows a confirm dialog with the title, message and confirm-button strings; the
            // deletion runs in its callback.
            DialogUtil.showConfirmDialog(
                adapter.mContext,
                adapter.mContext.getString(R.string.thought),
                adapter.mContext.getString(R.string.confirm_delete_reply),
                adapter.mContext.getString(R.string.confirm)
            ) {
                adapter.mContext.scope().launch {
                    // The local removal below happens only after this call returns without
                    // throwing.
                    DeleteReplyCoroutine(reply, adapter)()
                    // Removes every row whose value equals this reply, using equals rather than
                    // identity, and then redraws the whole list.
                    adapter.data.removeAll { it.value == reply }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
