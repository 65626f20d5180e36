/*
 * Binds QALike items into a two-type list. Type 0 is a header with the signed-in user's avatar and
 * an ask button; type 1 is a question bubble. Each question row takes its look from its layout
 * position. Position modulo 6 picks a card background and text colour pair from QAColorPalette,
 * modulo 2 picks left or right alignment and which avatar shows, and modulo 3 picks which of three
 * question-mark decorations is visible. Rows quoting source text stretch to full width; the others
 * wrap their content. Tapping the source title shows a loading dialog and runs ItemClickCoroutine
 * on a coroutine scope taken from the context.
 */
package com.mobile.shannon.pax.discover.qa

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.updateLayoutParams
import app.ui.view.loadImageWithGlide
import app.ui.view.setGone
import app.util.getCoroutineScope as asCoroutineScope
import app.util.getAttrColor
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.discover.qa.QAColorPalette.colorPairs
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.read.QALike
import com.mobile.shannon.pax.user.userpage.UserActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.isEnglish
import kotlinx.coroutines.launch

class QAListAdapter(list: List<QALike>) : BaseMultiItemQuickAdapter<QALike, BaseViewHolder>(list) {
    init {
        // BaseMultiItemQuickAdapter picks the layout from each item's type, so types 0 and 1 are
        // the only ones convert binds; an item of any other type gets no binding here.
        addItemType(0, R.layout.item_qa_header)
        addItemType(1, R.layout.item_qa_default)
    }

    public override fun convert(helper: BaseViewHolder, item: QALike?) {
        // A null item leaves the recycled view unchanged.
        val like = item ?: return
        when (helper.itemViewType) {
            0 -> {
                val mUserIconIv = helper.getView<ImageView>(R.id.mUserIconIv)
                // The header always shows the signed-in user from UserController, not anything
                // from the row's item.
                mUserIconIv.loadImageWithGlide(R.drawable.ic_default_head_icon, UserController.userInfo?.figureUrl)
                mUserIconIv.setOnClickListener {
                    UserActivity.Starter.start(mContext, UserController.getUserId())
                }
                helper.getView<View>(R.id.mQuestionBtn).setOnClickListener {
                    AskQuestionActivity.IntentLauncher.startWithoutArgs(mContext)
                }
            }
            1 -> {
                val contentContainer = helper.getView<LinearLayout>(R.id.mContentContainer)
                val cardContainer = helper.getView<ViewGroup>(R.id.mCardContainer)
                val commentTv = helper.getView<TextView>(R.id.mCommentTv)
                val replyLayout = helper.getView<View>(R.id.mReplyLayout)

                // Example: layout position 7 gives index 1, so the row uses colorPairs[1]. If
                // indexing throws, for instance with a palette of fewer than six pairs, the
                // theme's content background and main text colours are used instead.
                val colorPair = try {
                    val index = helper.layoutPosition % 6
                    colorPairs[index]
                } catch (e: Throwable) {
                    Pair(mContext.getAttrColor(R.attr.contentBackgroundColor),
                            mContext.getAttrColor(R.attr.mainTextColor))
                }

                helper.getView<CardView>(R.id.mCardContainer).setCardBackgroundColor(colorPair.first)

                // Both avatars are bound on every row; the parity block below decides which one is
                // visible.
                helper.getView<ImageView>(R.id.mUserIconIvLeft).let {
                    it.loadImageWithGlide(R.drawable.ic_default_head_icon, like.figureUrl())
                    it.setOnClickListener {
                        UserActivity.Starter.start(mContext, like.uid())
                    }
                }
                helper.getView<ImageView>(R.id.mUserIconIvRight).let {
                    it.loadImageWithGlide(R.drawable.ic_default_head_icon, like.figureUrl())
                    it.setOnClickListener {
                        UserActivity.Starter.start(mContext, like.uid())
                    }
                }

                commentTv.setTextColor(colorPair.second)
                commentTv.text = like.markContent()

                // The source layout and the source text are hidden together whenever originContent
                // is null or blank.
                helper.getView<View>(R.id.mSourceLayout).setGone(like.originContent().isNullOrBlank())

                helper.getView<TextView>(R.id.mSourceTv).let {
                    it.setGone(like.originContent().isNullOrBlank())
                    it.setTextColor(colorPair.second)
                    it.text = like.originContent()
                }
                helper.getView<TextView>(R.id.mSourceDiscoverTitleTv).let {
                    it.setGone(like.originTitle().isNullOrBlank())
                    it.setTextColor(colorPair.second)
                    // The bracketed title is set even when the title is blank, but the view is
                    // then gone, so nothing shows.
                    it.text = "《${like.originTitle()}》"
                    it.setOnClickListener { _ -> loadLikeDetail(like, it) }
                }
                // Replies show only when replyCount is above zero and replyList is non-empty; a
                // null count or null list hides the section.
                helper.getView<View>(R.id.mReplyLayout).setGone(!(like.replyCount()?.let { it > 0 } == true && !like.replyList().isNullOrEmpty()))

                helper.getView<TextView>(R.id.mReplyCountTv).let {
                    it.setTextColor(colorPair.second)
                    it.text = "· ${like.replyCount()}${if (isEnglish()) " " else ""}${mContext.getString(R.string.answers)}"
                }

                // Each reply avatar is made visible first and hidden again if the list is null or
                // too short, since !! or the index throws into the catch. With two replies,
                // mReplyIv0 and mReplyIv1 show and mReplyIv2 is hidden. Resetting visibility first
                // keeps a recycled row from keeping the state of its previous row.
                helper.getView<ImageView>(R.id.mReplyIv0).let {
                    it.setGone(false)
                    try {
                        it.loadImageWithGlide(null, like.replyList()!![0].figureUrl)
                    } catch (ignore: Throwable) {
                        it.setGone(true)
                    }
                }

                helper.getView<ImageView>(R.id.mReplyIv1).let {
                    it.setGone(false)
                    try {
                        it.loadImageWithGlide(null, like.replyList()!![1].figureUrl)
                    } catch (ignore: Throwable) {
                        it.setGone(true)
                    }
                }

                helper.getView<ImageView>(R.id.mReplyIv2).let {
                    it.setGone(false)
                    try {
                        it.loadImageWithGlide(null, like.replyList()!![2].figureUrl)
                    } catch (ignore: Throwable) {
                        it.setGone(true)
                    }
                }

                // Even rows align left with the left avatar, odd rows align right with the right
                // avatar, padding the content by SizeUtils.dp2px(32f) on the avatar side.
                when (helper.layoutPosition % 2) {
                    0 -> {
                        contentContainer.gravity = Gravity.LEFT
                        contentContainer.setPadding(SizeUtils.dp2px(32f), 0, 0, 0)
                        helper.getView<View>(R.id.mUserIconLayoutLeft).setGone(false)
                        helper.getView<View>(R.id.mUserIconLayoutRight).setGone(true)
                    }
                    1 -> {
                        contentContainer.gravity = Gravity.RIGHT
                        contentContainer.setPadding(0, 0, SizeUtils.dp2px(32f), 0)
                        helper.getView<View>(R.id.mUserIconLayoutLeft).setGone(true)
                        helper.getView<View>(R.id.mUserIconLayoutRight).setGone(false)
                    }
                }

                // Exactly one pair of question-mark views is visible per row: position 3 shows the
                // mQuestionMark0 pair, 4 the mQuestionMark1 pair and 5 the mQuestionMark2 pair, so
                // together with the parity block, position 4 is left-aligned with the second
                // marks.
                when (helper.layoutPosition % 3) {
                    0 -> {
                        helper.getView<View>(R.id.mQuestionMark0Left).setGone(false)
                        helper.getView<View>(R.id.mQuestionMark0Right).setGone(false)
                        helper.getView<View>(R.id.mQuestionMark1Left).setGone(true)
                        helper.getView<View>(R.id.mQuestionMark1Right).setGone(true)
                        helper.getView<View>(R.id.mQuestionMark2Left).setGone(true)
                        helper.getView<View>(R.id.mQuestionMark2Right).setGone(true)
                    }
                    1 -> {
                        helper.getView<View>(R.id.mQuestionMark0Left).setGone(true)
                        helper.getView<View>(R.id.mQuestionMark0Right).setGone(true)
                        helper.getView<View>(R.id.mQuestionMark1Left).setGone(false)
                        helper.getView<View>(R.id.mQuestionMark1Right).setGone(false)
                        helper.getView<View>(R.id.mQuestionMark2Left).setGone(true)
                        helper.getView<View>(R.id.mQuestionMark2Right).setGone(true)
                    }
                    2 -> {
                        helper.getView<View>(R.id.mQuestionMark0Left).setGone(true)
                        helper.getView<View>(R.id.mQuestionMark0Right).setGone(true)
                        helper.getView<View>(R.id.mQuestionMark1Left).setGone(true)
                        helper.getView<View>(R.id.mQuestionMark1Right).setGone(true)
                        helper.getView<View>(R.id.mQuestionMark2Left).setGone(false)
                        helper.getView<View>(R.id.mQuestionMark2Right).setGone(false)
                    }
                }

                // Both branches set all three widths, so a recycled row never keeps the width
                // chosen for a previous item.
                if (!like.originContent().isNullOrBlank()) {
                    commentTv.updateLayoutParams {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    replyLayout.updateLayoutParams {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    cardContainer.updateLayoutParams {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                } else {
                    commentTv.updateLayoutParams {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    replyLayout.updateLayoutParams {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    cardContainer.updateLayoutParams {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
            }
        }
    }

    /**
     * The loading dialog appears before the coroutine starts. ItemClickCoroutine receives the
     * item, this adapter and the tapped title view, and runs in the scope that getCoroutineScope
     * returns for mContext.
     */
    private fun loadLikeDetail(mark: QALike, textView: TextView) {
        DialogUtil.showLoading(mContext)
        mContext.asCoroutineScope().launch {
            ItemClickCoroutine(mark, this@QAListAdapter, textView)
        }
    }

    /**
     * Exposes the private loadLikeDetail so code outside the adapter can start the same loading
     * flow on a given adapter instance.
     */
    companion object {
        /** Shows who liked the answer. */
        fun loadLikeDetail(adapter: QAListAdapter, mark: QALike, textView: TextView) = adapter.loadLikeDetail(mark, textView)
    }
}
