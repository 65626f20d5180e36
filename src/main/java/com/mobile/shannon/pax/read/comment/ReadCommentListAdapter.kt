/*
 * Binds each CommentEntity row of the comment list (avatar, name, text, like state, time, reply
 * count and a delete button shown only for the user's own comments) and sends clicks to companion
 * functions. Likes change at once on screen: the count and flag are updated and the list is
 * redrawn while CommentLikeCoroutine runs in a scope from CoroutineUtils. Tapping reply either
 * opens a write dialog, when there are no replies, or builds a bottom sheet with the comment
 * header and a paged ReadCommentSubListAdapter. The sheet's listeners share page, sub-adapter and
 * dialog holders (Kotlin Ref objects) that are filled in only after those listeners exist.
 */
package com.mobile.shannon.pax.read.comment

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.AigcClickListener
import com.mobile.shannon.pax.aigc.TaggedClickListener
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.dictionary.LoadMoreQueryListener
import com.mobile.shannon.pax.dictionary.sentence.SentenceClickListener
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.home.writer.ItemClickDispatcher
import com.mobile.shannon.pax.read.LoadRepliesAction
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.read.ResetReplyListAction
import com.mobile.shannon.pax.read.UpdateReplyCountAction
import com.mobile.shannon.pax.read.UserProfileClickListener
import com.mobile.shannon.pax.user.userpage.UserActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.PaxLoadMoreView as CommonLoadMoreView
import com.mobile.shannon.base.utils.CoroutineUtils
import app.ui.view.loadImageWithGlide
import app.ui.view.setGone
import app.ui.view.setVisible
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * dataSet becomes the starting list, and every row uses the item_read_comment layout.
 */
class ReadCommentListAdapter(dataSet: List<CommentEntity>):
    BaseQuickAdapter<CommentEntity, BaseViewHolder>(R.layout.item_read_comment, dataSet) {

    var onCommentClickListener: ((CommentEntity) -> Unit)? = null

    init {
        // The footer shown at the list end while more items load is a PaxLoadMoreView.
        setLoadMoreView(CommonLoadMoreView(1))
    }

    override fun convert(helper: BaseViewHolder, item: CommentEntity?) {

        // A null item is skipped without binding anything.
        val entity = item ?: return

        val userIconIv = helper.getView<ImageView>(R.id.mUserIconIv)
        loadImageWithGlide(userIconIv, R.drawable.ic_default_head_icon, entity.figureUrl)
        userIconIv.setOnClickListener { openUserProfile(entity, this) }

        val userNameTv = helper.getView<TextView>(R.id.mUserNameTv)
        userNameTv.text = entity.username
        userNameTv.setOnClickListener { openUserProfileFromName(entity, this) }

        helper.setText(R.id.mCommentTv, entity.content)

        // A count above zero shows the number, for example 3 shows "3"; zero shows the localized
        // "like" label.
        val likeCount = if (entity.likeCount > 0) {
            entity.likeCount.toString()
        } else {
            PaxApplication.sApplication.getString(R.string.like)
        }
        helper.setText(R.id.mLikeCountTv, likeCount)

        val likeIv = helper.getView<ImageView>(R.id.mLikeIv)
        likeIv.setImageResource(if (entity.isLike) R.drawable.ic_like_pink else R.drawable.ic_like_gray)
        likeIv.setOnClickListener { toggleLike(entity, this) }

        // createTime is held in seconds and is multiplied by 1000 for milliseconds, so 90 becomes
        // 90000; a null time shows an empty string.
        helper.setText(R.id.mTimeTv, entity.createTime?.let {
            TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm")
        } ?: "")

        val replyTv = helper.getView<TextView>(R.id.mReplyTv)
        // A positive count plus a space goes in front of the "reply" label, so 4 gives "4 "
        // followed by the label; 0 gives the label alone.
        val replyCount = if (entity.replyCount > 0) {
            "${entity.replyCount} "
        } else {
            ""
        }
        val replyHint = replyCount + PaxApplication.sApplication.getString(R.string.reply)
        replyTv.text = replyHint
        replyTv.setOnClickListener { showReplyListDialog(entity, this, helper) }

        val deleteTv = helper.getView<TextView>(R.id.mDeleteBtn)
        // Visibility is set on every bind because holders are recycled; a row is deletable only
        // when a user is logged in and their id equals the comment's uid.
        if (UserController.userInfo != null && entity.uid == UserController.userInfo?.id) {
            deleteTv.setVisible(true)
            deleteTv.setOnClickListener { showDeleteDialog(entity, this) }
        } else {
            deleteTv.setGone(true)
        }
    }

    companion object {

        @JvmStatic
        fun openUserProfile(entity: CommentEntity, adapter: ReadCommentListAdapter) {
            // Opens the profile of the comment's author; openUserProfileFromName does the same for
            // a tap on the name.
            UserActivity.Starter.start(adapter.mContext, entity.uid)
        }

        @JvmStatic
        fun toggleLike(entity: CommentEntity, adapter: ReadCommentListAdapter) {
            // The count is changed before the flag flips, so a liked comment with 5 likes becomes
            // unliked with 4.
            if (entity.isLike) {
                entity.likeCount--
            } else {
                entity.likeCount++
            }
            entity.isLike = !entity.isLike
            // The screen change is made before the request starts, and nothing here waits for its
            // result.
            CoroutineUtils.getCoroutineScope(adapter.mContext).launch { CommentLikeCoroutine(entity)() }
            // The whole list is redrawn, not just the tapped row.
            adapter.notifyDataSetChanged()
        }

        @JvmStatic
        fun openUserProfileFromName(entity: CommentEntity, adapter: ReadCommentListAdapter) {
            UserActivity.Starter.start(adapter.mContext, entity.uid)
        }

        @JvmStatic
        fun showDeleteDialog(entity: CommentEntity, adapter: ReadCommentListAdapter) {
            // A Fragment context gives its activity, and anything else passes through unchanged;
            // the cast below needs the result to be an AppCompatActivity or it fails.
            val context = when (val ctx: Any? = adapter.mContext) {
                is Fragment -> ctx.activity
                is AppCompatActivity -> ctx
                else -> ctx
            }
            // The message puts the full comment text inside full-width brackets;
            // DeleteCommentAction is handed over as the confirm callback.
            DialogUtil.showConfirmDialogDefaults(context as AppCompatActivity, PaxApplication.sApplication.getString(R.string.confirm_delete), PaxApplication.sApplication.getString(R.string.confirm_delete_comment) + "：「" + entity.content + "」?", PaxApplication.sApplication.getString(R.string.confirm), null, DeleteCommentAction(entity, adapter))
        }

        fun showReplyListDialog(entity: CommentEntity, adapter: ReadCommentListAdapter, helper: BaseViewHolder) {
            // With no replies there is nothing to list, so a write dialog opens with the comment
            // text as markContent and its result goes to ReplyInputHandler.
            if (entity.replyCount <= 0) {
                ReadDialogs.showWriteThoughtEditDialogDefault(adapter.mContext, markContent = entity.content ?: "", task = null, refBlock = false, callback = ReplyInputHandler(helper, entity, adapter))
                return
            }
            val context = adapter.mContext
            // Without a context no sheet can be built.
            if (context == null || entity.replyCount <= 0) return
            // Holders shared with the dialog's listeners, filled in once the objects exist
            val dialogRef = Ref.ObjectRef<BottomSheetDialog>()
            val subAdapterRef = Ref.ObjectRef<ReadCommentSubListAdapter?>()
            // IntRef starts at 0, so the reply paging shares a counter that starts from zero.
            val pageRef = Ref.IntRef()
            val view = View.inflate(context, R.layout.dialog_comment_replys, null)
            val contentList = view.findViewById<RecyclerView>(R.id.mReplyList)
            val replyCountTv = view.findViewById<TextView>(R.id.mReplyCountTv)
            val replyLayout = view.findViewById<ViewGroup>(R.id.mReplyCountLayout)
            // loadAction reads subAdapterRef, which is set only when the sub-adapter is built
            // below, so it must not run before that point.
            val loadAction = LoadRepliesAction(context, pageRef, entity, subAdapterRef, replyLayout, replyCountTv)
            view.findViewById<ImageView>(R.id.mUserIconIv).apply {
                loadImageWithGlide(this, null, entity.figureUrl)
                setOnClickListener(UserProfileClickListener(context, entity, 0))
            }
            view.findViewById<TextView>(R.id.mUserNameTv).apply {
                text = entity.username
                setOnClickListener(UserProfileClickListener(context, entity, 1))
            }
            view.findViewById<TextView>(R.id.mCommentTv).text = entity.content
            view.findViewById<TextView>(R.id.mLikeCountTv).apply {
                text = if (entity.likeCount > 0) entity.likeCount.toString() else PaxApplication.sApplication.getString(R.string.like)
            }.also {
                view.findViewById<ImageView>(R.id.mLikeIv).apply {
                    setImageResource(if (entity.isLike) R.drawable.ic_like_pink else R.drawable.ic_like_gray)
                    setOnClickListener(AigcClickListener(entity, it, this, context, 10))
                }
            }
            view.findViewById<TextView>(R.id.mTimeTv).text = entity.createTime?.let {
                TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm")
            } ?: ""
            view.findViewById<TextView>(R.id.mReplyTv).apply {
                text = PaxApplication.sApplication.getString(R.string.reply)
                // The sheet's reply button shares the same page and sub-adapter holders and the
                // load action.
                setOnClickListener(SentenceClickListener(context, entity, pageRef, subAdapterRef, loadAction, 3))
            }
            view.findViewById<TextView>(R.id.mDeleteBtn).let {
                if (UserController.userInfo != null && entity.uid == UserController.userInfo?.id) {
                    it.setVisible(true)
                    // Gets dialogRef, whose element is assigned only when the sheet is created at
                    // the end of this function.
                    it.setOnClickListener(TaggedClickListener(context, entity, dialogRef, 17))
                } else {
                    it.setGone(true)
                }
            }
            contentList.apply {
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                    ContextCompat.getDrawable(context, R.drawable.shape_divider_light_gray)?.let {
                        setDrawable(it)
                    }
                })
            }
            // Starts empty; the first page comes from loadAction.invoke() below.
            val subAdapter = ReadCommentSubListAdapter(arrayListOf()).apply {
                parentComment = entity
                // Filling the holder here lets loadAction and the listeners made earlier reach
                // this adapter.
                subAdapterRef.element = this
                setOnItemLongClickListener(ItemClickDispatcher(9, context, this))
                // After a reply, ResetReplyListAction gets the page holder, the sub-adapter holder
                // and loadAction; after a delete, UpdateReplyCountAction gets the reply-count
                // views.
                onReplySuccess = ResetReplyListAction(pageRef, subAdapterRef, loadAction)
                onDeleteSuccess = UpdateReplyCountAction(replyCountTv, entity, replyLayout)
                setOnLoadMoreListener(LoadMoreQueryListener(loadAction, 1), contentList)
            }
            contentList.adapter = subAdapter
            // The first page of replies is requested before the sheet is shown.
            loadAction.invoke()
            dialogRef.element = BottomSheetDialog(context).apply {
                setContentView(view)
                // The sheet container is made transparent so only the inflated layout's own
                // background shows.
                window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
                BottomSheetUtils.setSheetPeekHeight(view)
                show()
            }
        }
    }

}
