/*
 * Shows the replies under one parent comment as a list and lets the user like, reply to, delete,
 * or open the author of each reply. convert binds each CommentReplyEntity to a row and wires its
 * clicks to toggleLike, showReplyDialog, showDeleteDialog and the profile openers. Network calls
 * go through CommentController inside a coroutine scope taken from mContext. After a successful
 * delete or reply, parentComment's replyCount is adjusted, an UpdateReadCommentListEvent is
 * posted, and then the optional onDeleteSuccess or onReplySuccess hook runs.
 */
package com.mobile.shannon.pax.read.comment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.entity.comment.CommentReplyEntity
import com.mobile.shannon.pax.entity.event.UpdateReadCommentListEvent
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.user.userpage.UserActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.PaxLoadMoreView as CustomLoadMoreView
import com.mobile.shannon.base.utils.CoroutineUtils
import app.ui.view.loadImageWithGlide
import app.ui.view.setGone
import app.ui.view.setVisible
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Items are typed Any, but convert casts each one to CommentReplyEntity, so the list is expected
 * to hold only replies.
 */
class ReadCommentSubListAdapter(data: ArrayList<Any>?) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_read_sub_comment, data) {

    init {
        setLoadMoreView(CustomLoadMoreView(1))
    }

    /**
     * The comment these replies belong to. Its id decides whether a reply shows a quote of the
     * comment it answers, and its replyCount is kept in step on delete and reply. When it is null,
     * counts are left untouched.
     */
    var parentComment: CommentEntity? = null
    var onReplySuccess: (() -> Unit)? = null
    var onDeleteSuccess: (() -> Unit)? = null

    fun showDeleteDialog(entity: CommentReplyEntity, view: TextView) {
        // The dialog needs an AppCompatActivity. When the context is a Fragment, its activity is
        // used; any other context is cast directly.
        val context: Any = mContext
        DialogUtil.showConfirmDialogDefaults(
            (if (context is Fragment) context.activity else context) as AppCompatActivity,
            PaxApplication.sApplication.getString(R.string.confirm_delete),
            PaxApplication.sApplication.getString(R.string.confirm_delete_comment) + "：「" + entity.content + "」?",
            PaxApplication.sApplication.getString(R.string.confirm)
        ) {
            // The callback runs only on a successful delete. It drops the reply from the adapter's
            // data, redraws the whole list and lowers the parent's count by one.
            CoroutineUtils.scopeOf(mContext).launch {
                CommentController.deleteComment(entity.id) {
                    ToastUtil.showToast(PaxApplication.sApplication.getString(R.string.delete_success), false)
                    data.remove(entity)
                    notifyDataSetChanged()
                    parentComment?.let {
                        it.replyCount--
                    }
                    // The "local" / "delete_reply" tags let other comment lists refresh their own
                    // counts.
                    org.greenrobot.eventbus.EventBus.getDefault().post(UpdateReadCommentListEvent("local", "delete_reply"))
                    onDeleteSuccess?.invoke()
                }
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: Any?) {
        // A null item returns early, so its row keeps whatever it showed before.
        val entity = item as CommentReplyEntity? ?: return

        // Avatar
        helper.getView<ImageView>(R.id.mUserIconIv)
            .also {
                loadImageWithGlide(it, null, entity.figureUrl)
            }
            .setOnClickListener(openUserFromAvatar(entity))

        // Name
        helper.getView<TextView>(R.id.mUserNameTv)
            .apply {
                text = entity.username
                setOnClickListener(openUserFromName(entity))
            }

        // Content
        helper.setText(
            R.id.mCommentTv,
            if (entity.parentComment != null && entity.parentComment!!.id != parentComment?.id) {
                entity.content + "  //" + "@${entity.parentComment!!.username}: " + entity.parentComment!!.content
            } else {
                entity.content
            }
        )

        // Like
        helper.setText(R.id.mLikeCountTv, (if (entity.likeCount > 0) entity.likeCount.toString() else PaxApplication.sApplication.getString(R.string.like)))
        helper.getView<ImageView>(R.id.mLikeIv)
            .apply {
                // The icon reflects isLike. The count text above shows the "like" label instead of
                // 0 when nobody has liked the reply.
                setImageResource(if (entity.isLike) R.drawable.ic_like_pink else R.drawable.ic_like_gray)
                setOnClickListener {
                    toggleLike(entity)
                }
            }

        // Time (createTime is in seconds)
        helper.setText(
            R.id.mTimeTv,
            entity.createTime?.let {
                // createTime is in seconds and Date takes milliseconds, hence the * 1000. A null
                // time shows empty text.
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(it * 1000))
            } ?: ""
        )

        // Reply
        helper.getView<TextView>(R.id.mReplyTv)
            .apply {
                text = PaxApplication.sApplication.getString(R.string.reply)
                setOnClickListener {
                    showReplyDialog(entity)
                }
            }

        // Delete
        helper.getView<TextView>(R.id.mDeleteBtn)
            .let { deleteBtn ->
                val isMe = entity.uid.toLong() == UserController.userInfo?.id
                // The button shows only on the current user's own replies. With no user logged in,
                // userInfo is null, the ids never match, and the button stays hidden. Both
                // branches set visibility because rows are recycled.
                if (isMe) {
                    deleteBtn.setVisible(true)
                    deleteBtn.setOnClickListener {
                        showDeleteDialog(entity, deleteBtn)
                    }
                } else {
                    deleteBtn.setGone(true)
                }
            }
    }

    fun showReplyDialog(entity: CommentReplyEntity) {
        // The new reply is created under this reply's id, so it nests below the reply that was
        // tapped.
        ReadDialogs.showWriteThoughtEditDialogDefault(mContext, entity.content ?: "", null, refBlock = false) { replyContent ->
            CoroutineUtils.scopeOf(mContext).launch {
                CommentController.createReply(entity.id, replyContent) {
                    // The safe-call assignment is skipped entirely when parentComment is null.
                    // Otherwise the count goes up by one.
                    parentComment?.replyCount = (parentComment?.replyCount ?: 0) + 1
                    org.greenrobot.eventbus.EventBus.getDefault().post(UpdateReadCommentListEvent("local", "add_reply"))
                    onReplySuccess?.invoke()
                }
            }
        }
    }

    private fun openUserFromAvatar(entity: CommentReplyEntity) = View.OnClickListener {
        UserActivity.Starter.start(mContext, entity.uid)
    }

    private fun openUserFromName(entity: CommentReplyEntity) = View.OnClickListener {
        UserActivity.Starter.start(mContext, entity.uid)
    }

    /**
     * The row updates before the request is sent. For example, 3 likes on an unliked reply becomes
     * 4 and liked, and tapping again returns it to 3 and unliked.
     */
    fun toggleLike(entity: CommentReplyEntity) {
        entity.likeCount = if (entity.isLike) entity.likeCount - 1 else entity.likeCount + 1
        entity.isLike = !entity.isLike
        notifyDataSetChanged()
        CoroutineUtils.scopeOf(mContext).launch {
            CommentController.commitCommentLike(entity.id, null)
        }
    }

    /**
     * Static forwarders to the instance methods, taking the adapter explicitly. openAuthor does
     * the same as the avatar and name listeners.
     */
    companion object {
        /** Opens the profile of the reply's author. */
        @JvmStatic
        fun openAuthor(entity: CommentReplyEntity, adapter: ReadCommentSubListAdapter) {
            UserActivity.Starter.start(adapter.mContext, entity.uid)
        }

        @JvmStatic
        fun toggleLike(entity: CommentReplyEntity, adapter: ReadCommentSubListAdapter) = adapter.toggleLike(entity)

        @JvmStatic
        fun showReplyDialog(entity: CommentReplyEntity, adapter: ReadCommentSubListAdapter) = adapter.showReplyDialog(entity)

        @JvmStatic
        fun showDeleteDialog(adapter: ReadCommentSubListAdapter, entity: CommentReplyEntity, view: TextView) = adapter.showDeleteDialog(entity, view)
    }
}
