/*
 * Binds each ReadMark into an item_user_open_thought row: avatar, name, note text, quoted source,
 * title, time, privacy badge, like/comment/share bar and owner-only delete controls. Four public
 * fields set by the host decide what is hidden and which keyword is highlighted. All click
 * handlers live in the private companion and receive the adapter instance, so they reach mContext,
 * data and notify calls through it. Likes change the ReadMark right away and then send the request
 * in a coroutine. Deletes remove the row only after UserController reports success.
 */
package com.mobile.shannon.pax.user.userpage

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.read.showReadMarkMenu
import com.mobile.shannon.pax.read.readmark.ReadMarkDetailActivity
import com.mobile.shannon.pax.share.CommonShareCardActivity
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.util.dialog.DialogUtil
import app.util.getCoroutineScope as scope
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.view.loadImageWithGlide
import app.ui.view.setGone
import app.ui.view.setInvisible
import app.ui.view.setVisible

class UserThoughtsAdapter(dataSet: MutableList<ReadMark>) : BaseQuickAdapter<ReadMark, BaseViewHolder>(R.layout.item_user_open_thought, dataSet) {

    /**
     * When non-blank, the note, source and title views are each highlighted after their text is
     * set; null or blank leaves them plain.
     */
    var highlightKeyword: String? = null
    /**
     * Hides the whole like/comment/share layout, not just the counts.
     */
    var hideInteraction = false
    var hideAvatar = false
    var hideUsername = false

    /**
     * A null item binds nothing.
     */
    override fun convert(helper: BaseViewHolder, item: ReadMark?) {
        item?.let {
            helper.getView<ImageView>(R.id.mUserIconIv).let { iv ->
                if (!hideAvatar && !it.figureUrl.isNullOrBlank()) {
                    iv.setVisible(true)
                    iv.loadImageWithGlide(R.drawable.ic_default_head_icon, it.figureUrl)
                    // Avatar and name clicks both open UserActivity for the mark's uid.
                    iv.setOnClickListener { _ -> openAuthorProfile(this@UserThoughtsAdapter, it) }
                } else {
                    iv.setGone(true)
                }
            }

            helper.getView<TextView>(R.id.mUserNameTv).let { tv ->
                tv.setGone(hideUsername || it.username.isNullOrBlank())
                tv.text = it.username
                tv.setOnClickListener { _ -> openUserProfile(this@UserThoughtsAdapter, it) }
            }

            helper.getView<ImageView>(R.id.mMoreBtn).let { iv ->
                iv.setInvisible(it.uid != UserController.getUserId())
                iv.setOnClickListener { _ -> showDeleteConfirm(this@UserThoughtsAdapter, it) }
            }

            helper.getView<TextView>(R.id.mCommentTv).let { tv ->
                tv.text = it.markContent
                // Runs only for a non-blank keyword, and after the text is assigned.
                highlightKeyword?.takeIf { key -> key.isNotBlank() }?.let { key ->
                    TextHighlighter.highlight(tv, arrayOf(key), true)
                }
            }

            helper.getView<TextView>(R.id.mSourceTv).let { tv ->
                tv.setGone(it.originContent.isNullOrBlank())
                tv.text = it.originContent
                highlightKeyword?.takeIf { key -> key.isNotBlank() }?.let { key ->
                    TextHighlighter.highlight(tv, arrayOf(key), true)
                }
            }

            helper.getView<TextView>(R.id.mSourceDiscoverTitleTv).let { tv ->
                tv.setGone(it.title.isNullOrBlank())
                // The title is wrapped in book-title brackets; tapping it opens the read-mark menu
                // for this mark.
                tv.text = "《${it.title}》"
                highlightKeyword?.takeIf { key -> key.isNotBlank() }?.let { key ->
                    TextHighlighter.highlight(tv, arrayOf(key), true)
                }
                tv.setOnClickListener { _ -> openMarkInReader(this@UserThoughtsAdapter, it) }
            }

            // createTime is in seconds
            helper.setText(R.id.mTimeTv, it.createTime?.let { time -> TimeUtils.millis2String(time * 1000, "yyyy-MM-dd HH:mm") } ?: "")

            // Only an explicit isOpen == false counts as private (null does not), and the badge
            // appears only on the viewer's own marks.
            helper.getView<View>(R.id.mPrivateLayout).setVisible(it.isOpen == false && it.uid == UserController.getUserId())

            /**
             * 点赞、评论数量
             */
            helper.getView<View>(R.id.mInteractionLayout).setGone(hideInteraction)

            // Zero or a negative count shows the "like" label instead of a number: 0 shows the
            // label, 3 shows "3".
            helper.setText(R.id.mLikeCountTv, it.likeCount.let { count -> if (count > 0) "$count" else PaxApplication.sApplication.getString(R.string.like) })
            helper.getView<ViewGroup>(R.id.mLikeLayout).setOnClickListener { _ -> onLikeClick(it, this@UserThoughtsAdapter, helper) }
            // The icon follows isLike, which onLikeClick flips before redrawing the row.
            helper.getView<ImageView>(R.id.mLikeIv).setImageResource(if (it.isLike) R.drawable.ic_like_fill else R.drawable.ic_like)

            // Same rule as likes: with no replies the "comments" label is shown, and
            // onCommentClick treats that case as "write the first comment".
            helper.setText(R.id.mReplyTv, it.replyCount.let { count -> if (count > 0) "$count" else PaxApplication.sApplication.getString(R.string.comments) })
            helper.getView<ViewGroup>(R.id.mReplyLayout).setOnClickListener { _ -> onCommentClick(it, this@UserThoughtsAdapter, helper) }

            helper.getView<ViewGroup>(R.id.mShareLayout).setOnClickListener { _ -> shareMark(it, this@UserThoughtsAdapter) }

            helper.getView<TextView>(R.id.mDeleteBtn).run {
                // Ownership here is judged by UserController.userInfo's id, whereas the more
                // button uses getUserId().
                if (it.uid == UserController.userInfo?.id) {
                    setVisible(true)
                    setOnClickListener { _ -> onDeleteMark(it, this@UserThoughtsAdapter) }
                } else {
                    setGone(true)
                }
            }
        }
    }

    private companion object {
        /**
         * Shows a loading dialog, deletes on the server from the context's coroutine scope,
         * dismisses the dialog on Main, then removes the row by its current index in data if the
         * delete succeeded.
         */
        private fun onDeleteMark(thought: ReadMark, instance: UserThoughtsAdapter) {
            DialogUtil.showLoadingDialog(instance.mContext)
            instance.mContext.scope().launch {
                val deleted = UserController.deleteUserThought(thought.markId.toString())
                withContext(Main) {
                    DialogUtil.dismissLoadingDialog()
                }

                if (deleted) {
                    instance.remove(instance.data.indexOf(thought))
                }
            }
        }

        /**
         * Optimistic toggle: the count moves by one and isLike flips before the request. For
         * example, isLike false with count 4 becomes true with 5. The request's outcome is not
         * checked here.
         */
        private fun onLikeClick(thought: ReadMark, instance: UserThoughtsAdapter, helper: BaseViewHolder) {
            if (thought.isLike) {
                thought.likeCount -= 1
            } else {
                thought.likeCount += 1
            }
            thought.isLike = !thought.isLike
            // Launched without waiting, so the row redraws at once with the new state.
            instance.mContext.scope().launch { likeUserThought(thought) }
            instance.notifyItemChanged(helper.layoutPosition)
        }

        private fun onCommentClick(thought: ReadMark, instance: UserThoughtsAdapter, helper: BaseViewHolder) {
            // With no replies, the first comment is written in a dialog; once there are replies,
            // the tap opens the detail screen instead.
            if (thought.replyCount <= 0) {
                // 该笔记无评论，添加评论
                ReadDialogs.showWriteThoughtEditDialogDefault(instance.mContext, thought.markContent ?: "") {
                    // Blank input sends nothing.
                    if (it.isNotBlank()) {
                        instance.mContext.scope().launch {
                            helper.getView<TextView>(R.id.mCommentTv).run {
                                // Toasts are switched to Main because the launching scope's
                                // dispatcher is not fixed here.
                                withContext(Main) {
                                    Toast.makeText(context, R.string.operation_is_processing, Toast.LENGTH_LONG).show()
                                }
                                if (
                                    CommentController.createReply(thought.commentId, it, null) is Result.Success
                                ) {
                                    // On success replyCount goes from 0 to 1, so the redrawn row
                                    // shows "1" and the next tap goes to ReadMarkDetailActivity.
                                    withContext(Main) { Toast.makeText(context, R.string.comment_success, Toast.LENGTH_SHORT).show() }
                                    ++thought.replyCount
                                    instance.notifyItemChanged(helper.layoutPosition)
                                }
                            }
                        }
                    }
                }
            } else {
                // 该笔记有评论，跳转到笔记详情
                ReadMarkDetailActivity.start(instance.mContext, thought.markId, null)
            }
        }

        /**
         * The first text is the source if present, else the note, else "". The second is the note
         * only when both exist. For example, source "A" with note "B" gives ("A", "B"); no source
         * with note "B" gives ("B", "").
         */
        private fun shareMark(thought: ReadMark, instance: UserThoughtsAdapter) {
            CommonShareCardActivity.startSimple(
                instance.mContext,
                if (thought.originContent.isNullOrBlank()) {
                    if (thought.markContent.isNullOrBlank()) "" else thought.markContent
                } else {
                    thought.originContent
                },
                if (thought.originContent.isNullOrBlank() || thought.markContent.isNullOrBlank()) {
                    ""
                } else {
                    thought.markContent
                }
            )
        }

        private fun openUserProfile(instance: UserThoughtsAdapter, thought: ReadMark) {
            UserActivity.start(instance.mContext, thought.uid)
        }

        /**
         * Asks for confirmation first. The loading dialog, its dismissal and the row removal all
         * run on Main, around the server delete.
         */
        private fun showDeleteConfirm(instance: UserThoughtsAdapter, item: ReadMark) {
            DialogUtil.showConfirmDialogDefaults(instance.mContext, instance.mContext.getString(R.string.thought), instance.mContext.getString(R.string.confirm_remove_note), instance.mContext.getString(R.string.confirm)) {
                instance.mContext.scope().launch {
                    withContext(Main) {
                        DialogUtil.showLoadingDialog(instance.mContext)
                    }
                    val res = UserController.deleteUserThought(item.markId.toString())
                    withContext(Main) {
                        DialogUtil.dismissLoadingDialog()
                        if (res) {
                            instance.remove(instance.data.indexOf(item))
                        }
                    }
                }
            }
        }

        /**
         * Delegates to the showReadMarkMenu extension on the adapter's context.
         */
        private fun openMarkInReader(instance: UserThoughtsAdapter, thought: ReadMark) {
            instance.mContext.showReadMarkMenu(thought)
        }

        /**
         * Same action as openUserProfile; used by the avatar click.
         */
        private fun openAuthorProfile(instance: UserThoughtsAdapter, thought: ReadMark) {
            UserActivity.start(instance.mContext, thought.uid)
        }
    }
}
