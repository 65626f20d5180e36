/*
 * Multi-type adapter for a horizontal row of word lists. Each WordListInfo's item type selects one
 * of three layouts registered in init. convert then fills that layout by type: 0 for common books,
 * 1 for custom books and 2 for the add frame. Types 0 and 1 route their more button to the shared
 * bookClickListener. Type 2 only adjusts padding. Item types with no registered layout get no
 * branch in convert.
 */
package com.mobile.shannon.pax.study.home

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.view.setGone
import app.ui.view.setHeightFromWidth
import app.ui.view.setVisible
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.word.WordListInfo
import com.mobile.shannon.pax.widget.RoundProgressBar

class WordBookHorizontalAdapter(list: ArrayList<WordListInfo>) :
    BaseMultiItemQuickAdapter<WordListInfo, BaseViewHolder>(list) {

    /**
     * Set by the owner of the adapter. While it is null, more-button taps here and in
     * WordBookClickListener do nothing.
     */
    var bookClickListener: ((WordListInfo) -> Unit)? = null

    init {
        // BaseMultiItemQuickAdapter matches these keys against each item's MultiItemEntity item
        // type, so the numbers must be the values WordListInfo reports.
        addItemType(0, R.layout.item_word_book_horizontal_list)
        addItemType(1, R.layout.item_custom_word_book_horizontal_list)
        addItemType(2, R.layout.item_add_frame_horizontal_list)
    }

    // Item types: 0 = common word book, 1 = custom word book, 2 = "add" frame
    override fun convert(holder: BaseViewHolder, item: WordListInfo?) {
        val info = item
        // Dispatch uses the holder's view type, so the branch always matches the layout that was
        // inflated.
        when (holder.itemViewType) {
            0 -> {
                // A null item skips binding, so a recycled view keeps whatever it showed before.
                if (info != null) {
                    val coverImageView = holder.getView<ImageView>(R.id.mCoverIv)
                    coverImageView.setHeightFromWidth()
                    coverImageView.setImageResource(info.coverResId)

                    val wordBookRoundProgressBar = holder.getView<RoundProgressBar>(R.id.mRoundProgress)
                    // The bar is hidden, so the max and progress set next are not displayed.
                    wordBookRoundProgressBar.setGone(true)
                    wordBookRoundProgressBar.max = 100
                    wordBookRoundProgressBar.progress = 72

                    val wordBookProgressTv = holder.getView<TextView>(R.id.mProgressTv)
                    // The text view named for progress shows the list's name.
                    wordBookProgressTv.text = info.showName

                    // The listener is set again on every bind, so a recycled view reports its
                    // current item rather than an earlier one.
                    holder.getView<View>(R.id.mMoreBtn).setOnClickListener {
                        bookClickListener?.invoke(info)
                    }
                }
            }
            2 -> {
                val mainContainer = holder.getView<ViewGroup>(R.id.mMainContainer)
                // dp values are converted to pixels for the screen density. For example, at
                // density 2.0 the 12dp right padding becomes 24 px.
                mainContainer.setPadding(0, SizeUtils.dp2px(3f), SizeUtils.dp2px(12f), SizeUtils.dp2px(1f))
            }
            1 -> {
                if (info != null) {
                    val titleTv = holder.getView<TextView>(R.id.mCoverTitleTv)
                    titleTv.setVisible(true)
                    titleTv.text = info.showName

                    val descTv = holder.getView<TextView>(R.id.mCoverDescTv)
                    // Visibility follows whether showDesc has any non-whitespace character, so an
                    // empty or spaces-only description passes false.
                    descTv.setVisible(info.showDesc.isBlank().not())
                    descTv.text = info.showDesc

                    val coverImageView = holder.getView<ImageView>(R.id.mCoverIv)
                    coverImageView.setHeightFromWidth()
                    coverImageView.setImageResource(info.coverResId)

                    // Same hidden bar and fixed values as the common-book branch.
                    val wordBookRoundProgressBar = holder.getView<RoundProgressBar>(R.id.mRoundProgress)
                    wordBookRoundProgressBar.setGone(true)
                    wordBookRoundProgressBar.max = 100
                    wordBookRoundProgressBar.progress = 72

                    val wordBookProgressTv = holder.getView<TextView>(R.id.mProgressTv)
                    wordBookProgressTv.text = info.showName

                    // As in type 0, the more button's listener is rebound per bind to the current
                    // item.
                    holder.getView<View>(R.id.mMoreBtn).setOnClickListener { bookClickListener?.invoke(info) }
                }
            }
        }
    }
}
