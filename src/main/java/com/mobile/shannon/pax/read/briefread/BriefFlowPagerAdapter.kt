/*
 * Binds brief-reading pages into a pager list and picks one of two page layouts from each item's
 * view type; a third layout is registered for type -1. Each bound page gets a background color,
 * word-tap translation on its text, and like, collect and share buttons. Like and collect taps
 * launch a coroutine on the hosting activity when mContext is a PaxBaseActivity, and on
 * GlobalScope otherwise. Their callbacks change the BriefDetail in place and redraw the views
 * passed in, so the icons and counts match the item the next time it is bound. The next-arrow
 * button only forwards to onCloseCallback, which the owner sets.
 */
package com.mobile.shannon.pax.read.briefread

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.ui.view.setGone
import app.ui.view.setInvisible
import app.ui.view.setVisible

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.dictionary.TranslationDialogs
import com.mobile.shannon.pax.entity.read.BriefDetail
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.share.CommonShareCardActivity
import com.mobile.shannon.pax.util.ColorUtil
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BriefFlowPagerAdapter(data: List<BriefDetail>) : BaseMultiItemQuickAdapter<BriefDetail, BaseViewHolder>(data) {

    /**
     * The item's type picks the layout: 0 is the brief page and 1 is the goodreads page. Type -1
     * gets the unknown layout, and convert leaves it unbound because its when has no branch for
     * -1.
     */
    init {
        addItemType(-1, R.layout.item_unknown)
        addItemType(0, R.layout.item_discover_brief_page)
        addItemType(1, R.layout.item_discover_goodreads_page)
    }

    /**
     * Both page types call this from the next-arrow tap, and while it is null that tap does
     * nothing.
     */
    var onCloseCallback: (() -> Unit)? = null

    /**
     * Added to adapterPosition to pick the palette color in light mode, so changing it shifts
     * every page's color; for example, position 2 with offset 3 asks ColorUtil for entry 5.
     */
    var colorOffset = 0

    /**
     * Null items are skipped, and any view type other than 0 or 1 binds nothing.
     */
    override fun convert(helper: BaseViewHolder, item: BriefDetail?) {
        item ?: return
        when (helper.itemViewType) {
            0 -> {
                val mRootContainer = helper.getView<ViewGroup>(R.id.mRootContainer)
                // In dark mode every page shares one fixed color, so colorOffset only matters in
                // light mode.
                if (DeviceHelper.isDarkMode()) {
                    mRootContainer.setBackgroundColor(ContextCompat.getColor(PaxApplication.getInstance(), R.color.contentBackgroundDarkMode))
                } else {
                    mRootContainer.setBackgroundColor(ColorUtil.getPaletteColor(helper.adapterPosition + colorOffset))
                }
                helper.getView<ImageView>(R.id.mNextArrowIv).setOnClickListener {
                    onCloseCallback?.invoke()
                }
                val mTitleTv = helper.getView<GetWordTextView>(R.id.mTitleTv)
                // Both the hide and show branches are set because view holders are recycled, and a
                // holder may still be hidden from an earlier item without a title.
                if (item.title.isNullOrBlank()) {
                    mTitleTv.setGone(true)
                } else {
                    mTitleTv.setVisible(true)
                    mTitleTv.text = item.title
                    ReadFontUtils.applyRegularFont(mTitleTv)
                    WordTranslationDialogHelper.setupWordClickListeners(
                        mTitleTv, mContext as? PaxBaseActivity, extras = Bundle().apply {
                            // These extras go to the word-click handler. readTitle is filled from
                            // item.author here, as in the other two setups in this file.
                            putString("readId", item.id)
                            putString("readType", item.type)
                            putString("readTitle", item.author)
                        }
                    )
                }
                val mAuthorTv = helper.getView<TextView>(R.id.mAuthorTv)
                if (item.author.isNullOrBlank()) {
                    mAuthorTv.setGone(true)
                } else {
                    mAuthorTv.setVisible(true)
                    // The source_from string is put before the author name without any separator
                    // added here.
                    mAuthorTv.text = mContext.getString(R.string.source_from) + item.author
                    ReadFontUtils.applyRegularFont(mAuthorTv)
                }
                val mContentTv = helper.getView<GetWordTextView>(R.id.mContentTv)
                mContentTv.text = item.content
                ReadFontUtils.applyRegularFont(mContentTv)
                WordTranslationDialogHelper.setupWordClickListeners(
                    mContentTv, mContext as? PaxBaseActivity, extras = Bundle().apply {
                        putString("readId", item.id)
                        putString("readType", item.type)
                        putString("readTitle", item.author)
                    }
                )
                // These counts come from the item as bound. The like and collect handlers later
                // rewrite the same TextViews directly.
                helper.setText(R.id.mLikeCountTv, item.likeCount.toString())
                helper.setText(R.id.mCollectCountTv, item.collectCount.toString())
                helper.setText(R.id.mShareCountTv, item.shareCount.toString())
                val like_btn = helper.getView<View>(R.id.mLikeBtn) as ImageView
                val like_count = helper.getView<View>(R.id.mLikeCountTv) as TextView
                setLikeBtn(like_btn, like_count, item)

                val collect_btn = helper.getView<View>(R.id.mCollectBtn) as ImageView
                val collect_count = helper.getView<View>(R.id.mCollectCountTv) as TextView
                setCollectBtn(collect_btn, collect_count, item)

                (helper.getView<View>(R.id.mShareBtn) as ImageView).setOnClickListener {
                    onShareClick(item)
                }
            }

            // The goodreads page also makes its whole root clickable, and that opens a sentence
            // translation of the content.
            1 -> {
                val mRootContainer = helper.getView<ViewGroup>(R.id.mRootContainer)
                if (DeviceHelper.isDarkMode()) {
                    mRootContainer.setBackgroundColor(ContextCompat.getColor(PaxApplication.getInstance(), R.color.contentBackgroundDarkMode))
                } else {
                    mRootContainer.setBackgroundColor(ColorUtil.getPaletteColor(helper.adapterPosition + colorOffset))
                }
                mRootContainer.setOnClickListener {
                    onContentClick(item)
                }
                helper.getView<ImageView>(R.id.mNextArrowIv).setOnClickListener {
                    onCloseCallback?.invoke()
                }
                val mAuthorTv = helper.getView<TextView>(R.id.mAuthorTv)
                if (item.author.isNullOrBlank()) {
                    mAuthorTv.setGone(true)
                } else {
                    mAuthorTv.setVisible(true)
                    // This layout marks the author with a leading dash instead of the source_from
                    // prefix.
                    mAuthorTv.text = "— " + item.author
                    ReadFontUtils.applyRegularFont(mAuthorTv)
                }
                val mContentTv = helper.getView<GetWordTextView>(R.id.mContentTv)
                mContentTv.text = item.content
                ReadFontUtils.applyRegularFont(mContentTv)
                WordTranslationDialogHelper.setupWordClickListeners(
                    mContentTv, mContext as? PaxBaseActivity, extras = Bundle().apply {
                        putString("readId", item.id)
                        putString("readType", item.type)
                        putString("readTitle", item.author)
                    }
                )
                helper.setText(R.id.mLikeCountTv, item.likeCount.toString())
                helper.setText(R.id.mCollectCountTv, item.collectCount.toString())
                helper.setText(R.id.mShareCountTv, item.shareCount.toString())
                val like_btn = helper.getView<View>(R.id.mLikeBtn) as ImageView
                val like_count = helper.getView<View>(R.id.mLikeCountTv) as TextView
                setLikeBtn(like_btn, like_count, item)

                val collect_btn = helper.getView<View>(R.id.mCollectBtn) as ImageView
                val collect_count = helper.getView<View>(R.id.mCollectCountTv) as TextView
                setCollectBtn(collect_btn, collect_count, item)

                (helper.getView<View>(R.id.mShareBtn) as ImageView).setOnClickListener {
                    onShareClick(item)
                }

                // An item with id "-1" hides the like and collect layouts and the share count, and
                // makes the arrow invisible so it still keeps its space. The share button stays
                // usable. The else branch restores these views, because a recycled holder may come
                // from such an item.
                if (item.id == "-1") {
                    helper.getView<ViewGroup>(R.id.mLikeLayout).setGone(true)
                    helper.getView<ViewGroup>(R.id.mCollectLayout).setGone(true)
                    helper.getView<TextView>(R.id.mShareCountTv).setGone(true)
                    helper.getView<ImageView>(R.id.mNextArrowIv).setInvisible(true)
                } else {
                    helper.getView<ViewGroup>(R.id.mLikeLayout).setVisible(true)
                    helper.getView<ViewGroup>(R.id.mCollectLayout).setVisible(true)
                    helper.getView<TextView>(R.id.mShareCountTv).setVisible(true)
                    helper.getView<ImageView>(R.id.mNextArrowIv).setVisible(true)
                }
            }
        }
    }

    /**
     * A collectId of 0 means the item is not collected. Any other value, including the -999
     * fallback set in onCollectClick, shows the filled icon.
     */
    fun setCollectBtn(collect_btn: ImageView, collect_count: TextView, item: BriefDetail) {
        if (item.collectId != 0L) {
            collect_btn.setImageResource(R.drawable.ic_collect_fill)
        } else {
            collect_btn.setImageResource(R.drawable.ic_collect)
        }

        // The listener captures these exact views, so the click handler updates this holder's icon
        // and count.
        collect_btn.setOnClickListener {
            onCollectClick(item, collect_btn, collect_count)
        }
    }

    /**
     * The icon follows item.isLike, and the listener passes the same views on to onLikeClick.
     */
    fun setLikeBtn(like_btn: ImageView, like_count: TextView, item: BriefDetail) {
        if (item.isLike) {
            like_btn.setImageResource(R.drawable.ic_like_fill)
        } else {
            like_btn.setImageResource(R.drawable.ic_like)
        }

        like_btn.setOnClickListener {
            onLikeClick(item, like_btn, like_count)
        }
    }

    /**
     * A null id or type is sent as an empty string. The reply's msg decides the new state: "like"
     * means the item is now liked and the count rises, and any other msg is taken as unliked. For
     * example, a count of 4 becomes 5 after "like" and 3 after anything else.
     */
    fun onLikeClick(item: BriefDetail, like_btn: ImageView, like_count: TextView) {
        val scope: CoroutineScope = (mContext as? PaxBaseActivity) ?: GlobalScope
        scope.launch {
            CommentController.commitDiscoverLike(item.id ?: "", item.type ?: "") {
                item.isLike = (it.msg == "like")
                item.likeCount += if (it.msg == "like") 1 else -1
                if (item.isLike) {
                    like_btn.setImageResource(R.drawable.ic_like_fill)
                } else {
                    like_btn.setImageResource(R.drawable.ic_like)
                }
                like_count.text = item.likeCount.toString()
            }
        }
    }

    /**
     * Only an uncollected item (collectId 0) is sent to the server. A collected item just shows a
     * toast and stays collected, since nothing here removes a collection.
     */
    fun onCollectClick(item: BriefDetail, collect_btn: ImageView, collect_count: TextView) {
        val scope: CoroutineScope = (mContext as? PaxBaseActivity) ?: GlobalScope
        if (item.collectId == 0L) {
            scope.launch {
                PaxDocController.collectDiscover(item.type ?: "", item.id.orEmpty(), item.content) {
                    collect_btn.setImageResource(R.drawable.ic_collect_fill)
                    // When the reply has no paxId, -999 is stored instead, so collectId is still
                    // nonzero and a second tap gives the already-in-collection toast rather than a
                    // second request.
                    item.collectId = it.paxId ?: -999L
                    // The count is raised locally by one and not taken from the server reply.
                    item.collectCount += 1
                    collect_count.text = item.collectCount.toString()
                    ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.collect_success), false)
                }
            }
        } else {
            ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.already_in_collection), false)
        }
    }

    /**
     * Opens the share card with the content and author, using an empty string for null. The third
     * and fourth arguments are fixed at an empty string and 0, and the extras carry readId and
     * readType.
     */
    fun onShareClick(item: BriefDetail) {
        CommonShareCardActivity.start(
            mContext, item.content ?: "", item.author ?: "", "", 0,
            Bundle().apply {
                putString("readId", item.id)
                putString("readType", item.type)
            }
        )
    }

    /**
     * Shows the sentence translation dialog for the whole content, or for an empty string when the
     * content is null. This is wired only to the type 1 page's root container.
     */
    fun onContentClick(item: BriefDetail) {
        TranslationDialogs.showSentenceTranslationDialog(mContext as PaxBaseActivity, item.content ?: "")
    }
}
