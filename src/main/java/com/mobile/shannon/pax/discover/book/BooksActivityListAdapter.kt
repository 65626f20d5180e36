/*
 * Binds Book rows for a list that switches between a tiled grid and a compact list, chosen by
 * layoutMode. Each bind first reshapes the row's containers, cover and listening label for the
 * current mode. It then fills the cover, title and author and styles the audio, length and
 * difficulty tags from the Book's fields. Holders are reused, so both mode branches set
 * orientation, padding, cover size, description visibility and label size on every bind.
 */
package com.mobile.shannon.pax.discover.book

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.setPadding
import app.ui.view.setGone
import app.ui.view.setSize
import app.ui.view.setVisible
import app.ui.view.showAndLoadImage
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.widget.PaxLoadMoreView as ListLoadMoreView
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.util.toDisplayTitle as formatTitle
import com.mobile.shannon.pax.util.localized as localize

class BooksActivityListAdapter(dataSet: MutableList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_books_activity_list, dataSet) {

    init {
        // Registers the load-more footer view once, when the adapter is created.
        setLoadMoreView(ListLoadMoreView(1))
    }

    /**
     * Read only inside convert, so a change affects rows as they are next bound; rows already on
     * screen keep their old shape until rebound.
     */
    var layoutMode = 0 // 0 平铺，1 列表

    /**
     * The item is cast to Book, so any other type in the data list throws ClassCastException.
     */
    override fun convert(holder: BaseViewHolder, item: Any) {
        val book = item as Book
        val mContentContainer = holder.getView<LinearLayout>(R.id.mContentContainer)
        val mCoverContainer = holder.getView<ViewGroup>(R.id.mCoverContainer)
        val mDescriptionContainer = holder.getView<ViewGroup>(R.id.mDescriptionContainer)
        val mCoverIv = holder.getView<ImageView>(R.id.mCoverIv)
        val mListeningLabelTv = holder.getView<View>(R.id.mListeningLabelTv)

        val mDifficultyBg = holder.getView<CardView>(R.id.mDifficultyBg)
        val mDifficultyTv = holder.getView<TextView>(R.id.mDifficultyTv)
        val mLengthTv = holder.getView<TextView>(R.id.mLengthTv)
        val mLengthIv = holder.getView<ImageView>(R.id.mLengthIv)

        val mDescriptionLayout = holder.getView<View>(R.id.mDescriptionLayout)
        val mAudioTagView = holder.getView<CardView>(R.id.mAudioTagView)
        val mAudioTagIv = holder.getView<ImageView>(R.id.mAudioTagIv)
        val mAudioTagTv = holder.getView<TextView>(R.id.mAudioTagTv)

        // Zeroes the cover's current bounds and asks for a new layout pass, so a reused holder is
        // measured again with the sizes set below.
        mCoverIv.layout(0, 0, 0, 0)
        mCoverIv.requestLayout()

        // Tile mode gives a vertical stack, a full-width cover sized from the screen width and
        // column count, a hidden description layout and a larger listening label.
        if (layoutMode == 0) {
            // 平铺模式下的图书封面处理
            mContentContainer.orientation = LinearLayout.VERTICAL
            mContentContainer.setPadding(10)
            mCoverContainer.layoutParams = (mCoverContainer.layoutParams).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                // For example, with 1080, 3 columns and 45 for SizeUtils.dp2px(15f): (1080 / 3 - 45) * 1.41
                // = 444.15, truncated to 444.
                height = ((ScreenUtils.getAppScreenWidth() / BottomSheetUtils.getColumnCount() - SizeUtils.dp2px(15f)) * 1.41).toInt()
            }
            mDescriptionContainer.layoutParams = (mDescriptionContainer.layoutParams).apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            mDescriptionContainer.setPadding(SizeUtils.dp2px(5f), SizeUtils.dp2px(5f), SizeUtils.dp2px(5f), SizeUtils.dp2px(10f))
            mDescriptionLayout.visibility = View.GONE
            mListeningLabelTv.setSize(SizeUtils.dp2px(40f), SizeUtils.dp2px(24f))
            mListeningLabelTv.setPadding(SizeUtils.dp2px(4f), SizeUtils.dp2px(4f), SizeUtils.dp2px(4f), SizeUtils.dp2px(7f))
        } else {
            // 列表模式下的图书封面处理
            mContentContainer.orientation = LinearLayout.HORIZONTAL
            val padding = SizeUtils.dp2px(5f)
            mContentContainer.setPadding(padding, padding, padding, padding)
            // List mode uses a fixed 60 by 85 dp cover beside the text instead of a size derived
            // from the screen width.
            mCoverContainer.layoutParams = (mCoverContainer.layoutParams).apply {
                height = SizeUtils.dp2px(85f)
                width = SizeUtils.dp2px(60f)
            }
            mDescriptionContainer.setPadding(
                SizeUtils.dp2px(20f),
                SizeUtils.dp2px(8f),
                SizeUtils.dp2px(5f),
                SizeUtils.dp2px(0f)
            )
            // Shown only in list mode; the tile branch sets it to GONE.
            mDescriptionLayout.visibility = View.VISIBLE
            mListeningLabelTv.setSize(SizeUtils.dp2px(20f), SizeUtils.dp2px(12f))
            mListeningLabelTv.setPadding(SizeUtils.dp2px(2f), SizeUtils.dp2px(2f), SizeUtils.dp2px(2f), SizeUtils.dp2px(3f))
        }

        // Plain-text books get the bundled sample image; every other type passes appImgUrl to
        // showAndLoadImage together with ic_book_cover.
        if (book.type() == PaxFileType.TXT.requestType) {
            mCoverIv.setImageResource(R.drawable.ic_sample)
        } else {
            mCoverIv.showAndLoadImage(R.mipmap.ic_book_cover, book.appImgUrl)
        }

        val mCoverTitleTV = holder.getView<QuickSandFontTextView>(R.id.mCoverTitleTV)
        mCoverTitleTV.text = book.title().formatTitle()
        // The cover's listening label appears only in tile mode, and only for books that have
        // audio.
        mListeningLabelTv.setGone(!book.hasAudio || layoutMode != 0)
        holder.setText(R.id.mDescriptionTv, book.author)


        // 图书难度标签
        mDifficultyBg.setVisible(book.ratingScore > 0)

        // 有声书标签
        mAudioTagView.setVisible(book.hasAudio)
        // The tag's background, icon tint and text colour all switch together on dark mode.
        mAudioTagView.setCardBackgroundColor(
            if (DeviceHelper.isDarkMode()) Color.parseColor("#8affffff") else Color.parseColor(
                "#8a000000"
            )
        )
        // Icon and text use opaque black in dark mode and opaque white otherwise.
        mAudioTagIv.setColorFilter(if (DeviceHelper.isDarkMode()) 0xFF000000.toInt() else 0xFFFFFFFF.toInt())
        mAudioTagTv.setTextColor(if (DeviceHelper.isDarkMode()) 0xFF000000.toInt() else 0xFFFFFFFF.toInt())
        mAudioTagTv.text = "有声书".localize("Audio")

        // 图书篇幅
        val count = book.totalWordNum
        // Ranges are inclusive and tried in order, so 30000 words is Short, 30001 to 100000 is
        // Medium, and anything above 100000 or below 0 is Long.
        when {
            count in 0..30000 -> {
                mLengthIv.setImageResource(R.drawable.ic_book_length_short)
                mLengthTv.text = "短篇".localize("Short")
            }

            count in 30000..100000 -> {
                mLengthIv.setImageResource(R.drawable.ic_book_length_medium)
                mLengthTv.text = "中篇".localize("Medium")
            }

            else -> {
                mLengthIv.setImageResource(R.drawable.ic_book_length_long)
                mLengthTv.text = "长篇".localize("Long")
            }
        }

        //图书难度
        when {
            // For example, 2.5 is Easy, 3.1 is Standard and 4.5 is Hard; scores of 0 or less also
            // fall to Hard, though the difficulty tag is hidden for them above.
            book.ratingScore > 0 && book.ratingScore < 3.1f -> {
                mDifficultyBg.setCardBackgroundColor(Color.parseColor("#CEF9C2"))
                mDifficultyTv.setTextColor(Color.parseColor("#10A98F"))
                mDifficultyTv.text = "低难度".localize("Easy")
            }

            book.ratingScore >= 3.1f && book.ratingScore < 4.5f -> {
                mDifficultyBg.setCardBackgroundColor(Color.parseColor("#FFE4AF"))
                mDifficultyTv.setTextColor(Color.parseColor("#EC7100"))
                mDifficultyTv.text = "中难度".localize("Standard")
            }

            else -> {
                mDifficultyBg.setCardBackgroundColor(Color.parseColor("#FFE0ED"))
                mDifficultyTv.setTextColor(Color.parseColor("#F85B99"))
                mDifficultyTv.text = "高难度".localize("Hard")
            }
        }
    }
}
