/*
 * Binds a comment detail list with four row kinds: the root comment with an optional origin card,
 * comment rows, a reply count header, and single replies. The owner sets the public fields before
 * rows bind, because each call to convert reads them to decide what text is quoted and whether the
 * origin card is shown. Each bind builds new click listeners that hold this adapter and the row's
 * entity. The companion functions take the adapter to reach its context and the list. The like and
 * delete helpers change the model or views first and then call CommentController in a coroutine
 * scope taken from that context.
 */
package com.mobile.shannon.pax.read.comment

import android.content.Context
import kotlin.jvm.internal.Ref
import com.mobile.shannon.pax.aigc.TaggedClickListener
import com.mobile.shannon.pax.aigc.AigcClickListener
import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.entity.comment.CommentReplyEntity
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata
import com.mobile.shannon.pax.read.showCommentInputDialog
import com.mobile.shannon.pax.user.userpage.UserActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.PaxLoadMoreView
import app.util.getCoroutineScope as contextScope
import kotlinx.coroutines.launch
import app.ui.view.loadImageWithGlide
import app.ui.view.setGone
import app.ui.view.setVisible
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Backing the list with a CopyOnWriteArrayList means that each change copies the array, so code
 * that iterates the list does not throw when rows are added or removed at the same time.
 */
class CommentDetailAdapter(data: CopyOnWriteArrayList<CommentItem>) :
    BaseMultiItemQuickAdapter<CommentItem, BaseViewHolder>(data) {

    /**
     * Compared by id with a reply's parent comment, and with replyToComment, to decide whether a
     * row quotes the comment it answers.
     */
    var rootComment: CommentEntity? = null

    /**
     * When this differs from rootComment by id, every comment row (type 2) quotes this same
     * comment after its own text.
     */
    var replyToComment: CommentEntity? = null

    var originCover: String? = null

    var originLink: String? = null

    /**
     * This field and originTitle are the only origin fields the binding code reads. If either is
     * null or blank, the origin card is hidden.
     */
    var originAuthor: String? = null

    var originTitle: String? = null

    var originSource: String? = null

    var selectedPosition: Int = -1

    init {
        // The load-more footer is set once here, before any page of rows is requested.
        setLoadMoreView(PaxLoadMoreView(1))
        // Each item type maps to one layout: 1 is the root comment area, 2 a comment row, 3 the
        // reply count header and 4 a single reply. This number must match the CommentItem's item
        // type, or the row binds nothing.
        addItemType(1, R.layout.item_comment_lz_area)
        addItemType(2, R.layout.item_comment_reply_area)
        addItemType(3, R.layout.item_comment_reply_count)
        addItemType(4, R.layout.item_read_sub_comment)
    }

    @SuppressLint("SetTextI18n")
    public override fun convert(helper: BaseViewHolder, item: CommentItem) {
        // A view type with no branch here leaves the recycled row unchanged.
        when (helper.itemViewType) {
            3 -> {
                val mReplyCountTv = helper.getView<TextView>(R.id.mReplyCountTv)
                // The payload is cast to Int with as?, so a payload of any other type shows the
                // text "null" inside the brackets.
                mReplyCountTv.text = "${mContext.getString(R.string.all_replies)}(${item.payload as? Int})"
            }

            4 -> {
                // A payload that is not a reply returns early, and the views keep whatever the
                // recycled holder last showed.
                val replyEntity = item.payload as? CommentReplyEntity ?: return
                val mUserIconIv = helper.getView<ImageView>(R.id.mUserIconIv)
                mUserIconIv.loadImageWithGlide(
                    placeholder = null,
                    url = replyEntity.figureUrl
                )
                mUserIconIv.setOnClickListener(CommentDetailReplyClickListener(this@CommentDetailAdapter, replyEntity, 0))
                val mUserNameTv = helper.getView<TextView>(R.id.mUserNameTv)
                mUserNameTv.text = replyEntity.username
                mUserNameTv.setOnClickListener(CommentDetailReplyClickListener(this@CommentDetailAdapter, replyEntity, 1))

                // the parent comment is only quoted when it is not the root comment
                val parentComment = replyEntity.parentComment
                // The reply is treated as answering the root when it has no parent, or when the
                // parent's id equals the root's id. If rootComment is null and the reply has a
                // parent, the parent is always quoted.
                val isReplyRoot =
                    parentComment == null || (rootComment != null && parentComment.id == rootComment?.id)
                val showContent = if (isReplyRoot) {
                    replyEntity.content
                } else {
                    buildString {
                        append(replyEntity.content)
                        // For example, content "ok" with parent A saying "hi" shows "ok  //@A:
                        // hi". A null username or content inside the quote prints as "null".
                        append("  //@${parentComment?.username}: ${parentComment?.content}")
                    }
                }
                helper.setText(R.id.mCommentTv, showContent)

                helper.setText(
                    R.id.mLikeCountTv,
                    if (replyEntity.likeCount > 0) replyEntity.likeCount.toString() else PaxApplication.sApplication.getString(R.string.like)
                )

                val mLikeIv = helper.getView<ImageView>(R.id.mLikeIv)
                mLikeIv.setImageResource(if (replyEntity.isLike) R.drawable.ic_like_pink else R.drawable.ic_like_gray)
                mLikeIv.setOnClickListener(CommentDetailReplyClickListener(replyEntity, this@CommentDetailAdapter))

                helper.setText(
                    R.id.mTimeTv,
                    replyEntity.createTime?.let { TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm") } ?: ""
                )

                val mReplyTv = helper.getView<TextView>(R.id.mReplyTv)
                mReplyTv.text = PaxApplication.sApplication.getString(R.string.reply)
                mReplyTv.setOnClickListener(CommentDetailReplyClickListener(this@CommentDetailAdapter, replyEntity, 3))

                val mDeleteBtn = helper.getView<TextView>(R.id.mDeleteBtn)
                // When no user info is loaded, the left side is null, so this matches only a reply
                // whose uid is also null.
                val isMyReply = UserController.userInfo?.id == replyEntity.uid
                if (isMyReply) {
                    mDeleteBtn.setVisible(true)
                    // The button is enabled again on every bind because confirmDeleteReply
                    // disables it, and the recycled holder may have come from a row whose delete
                    // was already confirmed.
                    mDeleteBtn.isEnabled = true
                    mDeleteBtn.setOnClickListener(AigcClickListener(this@CommentDetailAdapter, replyEntity, mDeleteBtn, helper, 13))
                } else {
                    // Hiding the button matters on recycled holders, which may still show it from
                    // another user's row.
                    mDeleteBtn.setGone(true)
                }
            }

            1 -> {
                val commentEntity = item.payload as? CommentEntity ?: return
                val mLzUserIconIv = helper.getView<ImageView>(R.id.mLzUserIconIv)
                val mLzUserNameTv = helper.getView<TextView>(R.id.mLzUserNameTv)
                val mLzCommentTv = helper.getView<TextView>(R.id.mLzCommentTv)
                val mLzTimeTv = helper.getView<TextView>(R.id.mLzTimeTv)
                val mLzLikeIv = helper.getView<ImageView>(R.id.mLzLikeIv)
                val mLzLikeCountTv = helper.getView<TextView>(R.id.mLzLikeCountTv)
                val mLzDeleteBtn = helper.getView<TextView>(R.id.mLzDeleteBtn)

                val coverImage = helper.getView<ImageView>(R.id.mOriginContentImageIv)
                val coverTitle = helper.getView<TextView>(R.id.mOriginContentTitleTv)
                val coverAuthor = helper.getView<TextView>(R.id.mOriginContentAuthorTv)
                val mOriginContentContainer = helper.getView<ViewGroup>(R.id.mOriginContentContainer)

                // Filled in asynchronously and local to this bind. It stays null while the origin
                // card is hidden (blank discover id or type), and in that case delete only shows the
                // loading hint.
                val mDiscoverSource = Ref.ObjectRef<PaxFileMetadata?>()

                // The origin card is shown only when both the discover id and type are non-blank.
                if (originTitle.isNullOrBlank() || originAuthor.isNullOrBlank()) {
                    // Visibility is decided by originTitle and originAuthor. When the card is
                    // hidden, no coroutine is started and the shared box stays empty.
                    mOriginContentContainer.setGone(true)
                } else {
                    mOriginContentContainer.setVisible(true)
                    // Each bind of a root row starts a new coroutine in the context's scope. It
                    // receives the box, so the metadata it loads becomes visible to the delete
                    // listener built below.
                    contextScope(mContext).launch {
                        SetupLzAreaCoroutine(this@CommentDetailAdapter, mDiscoverSource, coverImage, coverTitle, coverAuthor, mOriginContentContainer)()
                    }
                }

                // The root avatar uses the default head icon as its placeholder, while replies
                // (type 4) pass no placeholder.
                mLzUserIconIv.loadImageWithGlide(placeholder = R.drawable.ic_default_head_icon, url = commentEntity.figureUrl)
                mLzUserNameTv.text = commentEntity.username
                mLzCommentTv.text = commentEntity.content ?: ""
                mLzTimeTv.text =
                    commentEntity.createTime?.let { TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm") } ?: ""

                mLzLikeIv.setImageResource(if (commentEntity.isLike) R.drawable.ic_like_pink else R.drawable.ic_like_gray)
                // The listener gets both views, so a like can refresh this row in place instead of
                // rebinding the list.
                mLzLikeIv.setOnClickListener(CommentDetailViewClickListener(commentEntity, mLzLikeIv, mLzLikeCountTv, this@CommentDetailAdapter, 0))
                mLzLikeCountTv.text = if (commentEntity.likeCount > 0) commentEntity.likeCount.toString() else PaxApplication.sApplication.getString(R.string.like)

                // This uses the same uid check as replies, but the root delete listener also gets
                // the metadata box, so deleting waits until the origin data has loaded.
                if (UserController.userInfo?.id == commentEntity.uid) {
                    mLzDeleteBtn.setVisible(true)
                    mLzDeleteBtn.setOnClickListener(TaggedClickListener(mDiscoverSource, this@CommentDetailAdapter, commentEntity, 24))
                } else {
                    mLzDeleteBtn.setGone(true)
                }
            }

            2 -> {
                val commentEntity = item.payload as? CommentEntity ?: return
                val mReplyArea = helper.getView<ViewGroup>(R.id.mReplyArea)
                val mUserIconIv = helper.getView<ImageView>(R.id.mUserIconIv)
                val mUserNameTv = helper.getView<TextView>(R.id.mUserNameTv)
                val mCommentTv = helper.getView<TextView>(R.id.mCommentTv)
                val mTimeTv = helper.getView<TextView>(R.id.mTimeTv)
                val mLikeIv = helper.getView<ImageView>(R.id.mLikeIv)
                val mLikeCountTv = helper.getView<TextView>(R.id.mLikeCountTv)
                val mDeleteBtn = helper.getView<TextView>(R.id.mDeleteBtn)

                mUserIconIv.loadImageWithGlide(
                    placeholder = R.drawable.ic_default_head_icon,
                    url = commentEntity.figureUrl
                )

                mUserNameTv.text = commentEntity.username

                // The check does not depend on the row: if either field is null, every comment row
                // shows only its own text, otherwise all of them quote replyToComment the same
                // way.
                val isReplyRoot =
                    if (replyToComment != null && rootComment != null) replyToComment?.id == rootComment?.id else true
                val showContent = if (isReplyRoot) {
                    commentEntity.content
                } else {
                    buildString {
                        append(commentEntity.content)
                        append("  //@${replyToComment?.username}: ${replyToComment?.content}")
                    }
                }
                mCommentTv.text = showContent

                mTimeTv.text =
                    commentEntity.createTime?.let { TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm") } ?: ""

                mLikeIv.setImageResource(if (commentEntity.isLike) R.drawable.ic_like_pink else R.drawable.ic_like_gray)
                mLikeIv.setOnClickListener(CommentDetailViewClickListener(commentEntity, mLikeIv, mLikeCountTv, this@CommentDetailAdapter, 1))
                // The count shows with the same rule as replies: a positive number, or the "like"
                // label for 0 or less.
                mLikeCountTv.text = if (commentEntity.likeCount > 0) commentEntity.likeCount.toString() else PaxApplication.sApplication.getString(R.string.like)

                // if the comment is me, show delete button
                if (UserController.userInfo?.id == commentEntity.uid) {
                    mDeleteBtn.setVisible(true)
                    // The listener gets mReplyArea, the view that confirmDeleteComment hides after
                    // deleting.
                    mDeleteBtn.setOnClickListener(TaggedClickListener(this@CommentDetailAdapter, commentEntity, mReplyArea, 25))
                } else {
                    mDeleteBtn.setGone(true)
                }
            }
        }
    }

    companion object {
        /** The context the adapter's rows are shown in. */
        @JvmStatic
        fun contextOf(adapter: CommentDetailAdapter): Context {
            // This lets code outside the adapter reach the protected mContext that the helpers
            // below use for dialogs, coroutine scopes and navigation.
            return adapter.mContext
        }

        /** Opens the profile of the reply's author. */
        @JvmStatic
        fun openReplyAuthor(replyEntity: CommentReplyEntity, adapter: CommentDetailAdapter) {
            // Opens the profile for the reply's uid, using the adapter's context to start the
            // activity.
            UserActivity.start(adapter.mContext, replyEntity.uid)
        }

        /** Likes or unlikes the reply. */
        @JvmStatic
        fun toggleReplyLike(replyEntity: CommentReplyEntity, adapter: CommentDetailAdapter) {
            if (replyEntity.isLike) {
                // The count is adjusted before the flag flips, so the branch reads the old state.
                // For example, a liked reply with 5 likes becomes unliked with 4.
                replyEntity.likeCount = replyEntity.likeCount - 1
            } else {
                replyEntity.likeCount = replyEntity.likeCount + 1
            }
            replyEntity.isLike = !replyEntity.isLike
            // The whole list is rebound, because this helper gets no views and the icon and count
            // are redrawn from the changed entity.
            adapter.notifyDataSetChanged()
            contextScope(adapter.mContext).launch {
                // The server call runs after the local change and sends the new flag. Nothing here
                // reverts the local change.
                CommentController.likeComment(replyEntity.id, replyEntity.isLike)
            }
        }

        /** Opens the editor of an answer to the reply. */
        @JvmStatic
        fun showReplyInput(replyEntity: CommentReplyEntity, adapter: CommentDetailAdapter) {
            // The reply's content is passed to the input dialog, or an empty string when it is
            // null.
            showCommentInputDialog(adapter.mContext, replyEntity.content ?: "") { content ->
                contextScope(adapter.mContext).launch {
                    // The answer is sent with the reply's id as its target. No row is added to
                    // this list here.
                    CommentController.createReply(replyEntity.id, content, null)
                }
            }
        }

        /** Asks, then deletes the user's own reply and its row. */
        @JvmStatic
        fun confirmDeleteReply(adapter: CommentDetailAdapter, replyEntity: CommentReplyEntity, mDeleteBtn: TextView, helper: BaseViewHolder) {
            // the adapter context is either a fragment host or an activity
            val host: Any? = adapter.mContext
            // adapter.mContext has to resolve to an AppCompatActivity, either directly or as a
            // fragment's activity. Anything else fails the cast when the button is
            // tapped.
            val activity = when (host) {
                is Fragment -> host.activity
                is AppCompatActivity -> host
                else -> host
            } as AppCompatActivity
            DialogUtil.showConfirmDialog(
                activity,
                PaxApplication.sApplication.getString(R.string.confirm_delete),
                "${PaxApplication.sApplication.getString(R.string.confirm_delete_comment)}：「${replyEntity.content}」?",
                PaxApplication.sApplication.getString(R.string.confirm)
            ) {
                // The button is disabled before the request starts, so a second tap cannot send
                // another delete while this one is still running.
                mDeleteBtn.isEnabled = false
                contextScope(adapter.mContext).launch {
                    CommentController.deleteComment(replyEntity.id)
                    // adapterPosition is read only after the delete returns, so it gives the row's
                    // position at that moment, even if rows above it have since moved.
                    adapter.remove(helper.adapterPosition)
                }
            }
        }

        /** Likes or unlikes a comment, with its like icon and count. */
        @JvmStatic
        fun toggleCommentLike(commentEntity: CommentEntity, mLikeIv: ImageView, mLikeCountTv: TextView, adapter: CommentDetailAdapter) {
            if (commentEntity.isLike) {
                commentEntity.likeCount = commentEntity.likeCount - 1
            } else {
                commentEntity.likeCount = commentEntity.likeCount + 1
            }
            commentEntity.isLike = !commentEntity.isLike
            // Unlike toggleReplyLike, this updates the passed views directly and does not notify
            // the adapter. For example, an unliked comment with 0 likes becomes liked and shows
            // "1".
            mLikeIv.setImageResource(if (commentEntity.isLike) R.drawable.ic_like_pink else R.drawable.ic_like_gray)
            mLikeCountTv.text = if (commentEntity.likeCount > 0) commentEntity.likeCount.toString() else PaxApplication.sApplication.getString(R.string.like)
            contextScope(adapter.mContext).launch {
                CommentController.likeComment(commentEntity.id, commentEntity.isLike)
            }
        }

        /** Asks, then deletes the root comment through its origin metadata, once that has loaded. */
        @JvmStatic
        fun confirmDeleteCommentWithSource(mDiscoverSource: Ref.ObjectRef<*>, adapter: CommentDetailAdapter, commentEntity: CommentEntity) {
            // The box is empty until the origin-loading coroutine from the root row's bind fills
            // it, and it stays empty when the card is hidden. Until then, a tap only shows the
            // loading hint.
            if (mDiscoverSource.element == null) {
                ToastUtil.showToast(adapter.mContext.getString(R.string.data_loading_hint), false)
            } else {
                val confirmDelete = PaxApplication.sApplication.getString(R.string.confirm_delete)
                DialogUtil.showConfirmDialog(
                    adapter.mContext,
                    confirmDelete,
                    "${PaxApplication.sApplication.getString(R.string.confirm_delete)}：「${commentEntity.content}」?",
                    PaxApplication.sApplication.getString(R.string.confirm)
                ) {
                    contextScope(adapter.mContext).launch {
                        // The box arrives with a star projection, so it is cast back to its
                        // element type before being passed on.
                        DeleteMarkCoroutine(adapter, mDiscoverSource as Ref.ObjectRef<PaxFileMetadata?>)()
                    }
                }
            }
        }

        /** Asks, then deletes a comment and hides its area. */
        @JvmStatic
        fun confirmDeleteComment(adapter: CommentDetailAdapter, commentEntity: CommentEntity, mReplyArea: ViewGroup) {
            DialogUtil.showConfirmDialog(
                adapter.mContext,
                PaxApplication.sApplication.getString(R.string.confirm_delete),
                "${PaxApplication.sApplication.getString(R.string.confirm_delete_comment)}：「${commentEntity.content}」?",
                PaxApplication.sApplication.getString(R.string.confirm)
            ) {
                contextScope(adapter.mContext).launch {
                    CommentController.deleteComment(commentEntity.id)
                    // The row is hidden rather than removed, so its item stays in the adapter's
                    // data.
                    mReplyArea.setGone(true)
                }
            }
        }
    }
}
