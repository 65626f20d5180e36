/*
 * Binds ReadMark thoughts into discover list cards. Each card gets a colour pair that cycles
 * through six palette entries, a comment framed by quote icons, source details, and like and reply
 * counters. Row actions live in companion functions that take the adapter explicitly. convert
 * wires its views to ThoughtClickListener and ThoughtActionListener, passing the mark and an
 * integer code. A like changes the mark and redraws the row at once, while the server call runs in
 * a coroutine scope tied to the adapter's context.
 */
package com.mobile.shannon.pax.discover.thought

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.discover.qa.QAColorPalette
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.read.readmark.ReadMarkDetailActivity
import com.mobile.shannon.pax.user.userpage.UserActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import app.ui.view.loadImageWithGlide
import app.ui.view.setGone
import app.ui.view.showAndLoadImage
import kotlinx.coroutines.launch
import com.mobile.shannon.base.utils.CoroutineUtils

class DiscoverThoughtAdapter(dataSet: List<*>) : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_discover_thought, dataSet) {
    companion object {
        /**
         * Exposes the adapter's protected context so that the companion helpers can start
         * activities, show dialogs and get a coroutine scope.
         */
        fun contextOf(adapter: DiscoverThoughtAdapter) = adapter.mContext

        /**
         * Opens the author's profile by uid; openUserPage below does the same.
         */
        fun openUserPageFromName(adapter: DiscoverThoughtAdapter, mark: ReadMark) {
            UserActivity.start(contextOf(adapter), mark.uid)
        }

        /**
         * Shows the loading dialog before OpenReadCoroutine starts in the scope bound to the
         * adapter's context; the coroutine also receives the adapter.
         */
        fun loadMarkDetail(adapter: DiscoverThoughtAdapter, mark: ReadMark) {
            DialogUtil.showLoading(contextOf(adapter))
            CoroutineUtils.getScope(contextOf(adapter)).launch {
                OpenReadCoroutine(mark, adapter)
            }
        }

        fun openUserPage(adapter: DiscoverThoughtAdapter, mark: ReadMark) {
            UserActivity.start(contextOf(adapter), mark.uid)
        }

        /**
         * With no replies yet, this opens the write-thought dialog prefilled with the mark text
         * (empty when null), and ReplyInputCallback gets the holder, adapter and mark. With one or
         * more replies, it opens the mark's detail screen instead.
         */
        fun onReplyClick(mark: ReadMark, adapter: DiscoverThoughtAdapter, helper: BaseViewHolder) {
            if (mark.replyCount <= 0) {
                ReadDialogs.showWriteThoughtEditDialogDefault(
                    contextOf(adapter),
                    markContent = mark.markContent ?: "",
                    task = null,
                    refBlock = false,
                    callback = ReplyInputCallback(helper, adapter, mark)
                )
            } else {
                ReadMarkDetailActivity.start(contextOf(adapter), mark.markId, null)
            }
        }

        /**
         * Updates the mark before the server hears of it: a liked mark with 5 likes becomes
         * unliked with 4, and an unliked one with 5 becomes liked with 6. LikeThoughtCoroutine is
         * then launched, and the row is redrawn from the changed mark without waiting for it.
         */
        fun toggleLike(mark: ReadMark, adapter: DiscoverThoughtAdapter, helper: BaseViewHolder) {
            if (mark.isLike) {
                mark.likeCount -= 1
            } else {
                mark.likeCount += 1
            }
            mark.isLike = !mark.isLike
            CoroutineUtils.getScope(adapter.mContext).launch {
                LikeThoughtCoroutine(mark)
            }
            adapter.notifyItemChanged(helper.layoutPosition)
        }
    }

    override fun convert(helper: BaseViewHolder, item: Any?) {
        // Null items bind nothing, so the recycled row keeps whatever it showed before.
        val mark = item as ReadMark? ?: return

        // 获取背景色
        val colorPair = try {
            // The position picks one of six palette pairs in turn; for example, position 8 uses
            // index 2. first is the card background and second is the text and icon tint.
            QAColorPalette.colorPairs[helper.layoutPosition % 6]
        } catch (e: Throwable) {
            val bgColor = CoroutineUtils.resolveThemeColor(mContext, R.attr.contentBackgroundColor)
            val textColor = CoroutineUtils.resolveThemeColor(mContext, R.attr.mainTextColor)
            Pair(bgColor, textColor)
        }

        // 背景色
        helper.getView<View>(R.id.mContentBg).setBackgroundColor(colorPair.first)
        // The source arrow is tinted with the text colour and the bubble arrow with the background
        // colour.
        helper.getView<ImageView>(R.id.mSourceArrowTv).setColorFilter(colorPair.second)
        helper.getView<ImageView>(R.id.mBubbleArrowIv).setColorFilter(colorPair.first)

        // 来源信息
        helper.getView<ImageView>(R.id.mSourceDiscoverCoverIv).showAndLoadImage(null, mark.cover_url)
        helper.getView<ImageView>(R.id.mUserIconIv).run {
            loadImageWithGlide(R.drawable.ic_default_head_icon, mark.figureUrl)
            // Codes 0, 1 and 2 given to ThoughtClickListener tell the avatar, the user name and
            // the source area apart.
            setOnClickListener(ThoughtClickListener(this@DiscoverThoughtAdapter, mark, 0))
        }
        helper.getView<TextView>(R.id.mUserNameTv).run {
            setTextColor(colorPair.second)
            alpha = 0.72f
            text = mark.username
            setOnClickListener(ThoughtClickListener(this@DiscoverThoughtAdapter, mark, 1))
        }
        helper.getView<View>(R.id.mSourceLayout).setOnClickListener(ThoughtClickListener(this, mark, 2))

        helper.getView<TextView>(R.id.mCommentTv).run {
            setTextColor(colorPair.second)
            // The '#' at each end is replaced by a quote icon sized to one line height. For
            // content "hi", the string "# hi #" has length 6, so the spans cover [0,1) and [5,6).
            // The icons take the text colour at alpha 80 of 255, and a missing drawable leaves the
            // plain '#'.
            val h = lineHeight
            val str = "# ${mark.markContent} #"
            val strBuilder = SpannableStringBuilder(str)
            val topDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_quote)
            topDrawable?.let {
                it.setBounds(0, 0, h, h)
                it.setTint(colorPair.second)
                it.alpha = 80
                val span = ImageSpan(it)
                strBuilder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            val bottomDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_quote1)
            bottomDrawable?.let {
                it.setBounds(0, 0, h, h)
                it.setTint(colorPair.second)
                it.alpha = 80
                val span = ImageSpan(it)
                strBuilder.setSpan(span, str.length - 1, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            text = strBuilder
        }

        helper.getView<TextView>(R.id.mSourceTitleTv).run {
            // The title and the description are each hidden when null or blank.
            setGone(mark.title.isNullOrBlank())
            setTextColor(colorPair.second)
            text = mark.title
        }
        helper.getView<TextView>(R.id.mSourceDescTv).run {
            setGone(mark.read_desc.isNullOrBlank())
            setTextColor(colorPair.second)
            text = mark.read_desc
        }

        // 添加Like和Reply的逻辑
        helper.getView<TextView>(R.id.mLikeCountTv).run {
            setTextColor(colorPair.second)
            alpha = 0.72f
            text = mark.likeCount.toString()
        }
        // Codes 0 and 1 tell ThoughtActionListener like from reply; the holder is passed along
        // because toggleLike and onReplyClick take one.
        helper.getView<ViewGroup>(R.id.mLikeLayout).setOnClickListener(ThoughtActionListener(mark, this, helper, 0))
        helper.getView<ImageView>(R.id.mLikeIv).run {
            setColorFilter(colorPair.second)
            alpha = 0.72f
            // The icon is filled when liked; the count above reads the same mark, so toggleLike's
            // redraw updates both.
            setImageResource(if (mark.isLike) R.drawable.ic_like_fill else R.drawable.ic_like)
        }
        helper.getView<TextView>(R.id.mReplyTv).run {
            setTextColor(colorPair.second)
            alpha = 0.72f
            text = mark.replyCount.toString()
        }
        helper.getView<ViewGroup>(R.id.mReplyLayout).setOnClickListener(ThoughtActionListener(mark, this, helper, 1))
        helper.getView<ImageView>(R.id.mCommentIv).run {
            setColorFilter(colorPair.second)
            alpha = 0.72f
        }
    }
}
