/*
 * Binds Book items on the discover screen as cover cards whose width comes from BottomSheetUtils
 * and whose height keeps a 1.41 ratio. Each bind sizes the root and tag containers, loads the
 * cover, writes the title with an optional rating and toggles the listening label.
 */
package com.mobile.shannon.pax.discover.book

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.view.setGone
import app.ui.view.showAndLoadImage
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.read.appearance.applyRegularFont

class DiscoverBooksListAdapter(list: MutableList<Any>?) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_discover_books_list, list) {

    override fun convert(holder: BaseViewHolder, item: Any?) {
        // A null item returns early, leaving the holder's previous content untouched.
        val mBooksInfo = item as Book? ?: return
        val mRootContainer = holder.getView<ViewGroup>(R.id.mRootContainer)
        val mTagContainer = holder.getView<ViewGroup>(R.id.mTagContainer)
        mRootContainer.layoutParams = (mRootContainer.layoutParams).apply {
            width = BottomSheetUtils.getItemWidth()
            // For example, an item width of 300 px gives a height of 423 px.
            height = (width * 1.41).toInt()
        }

        mTagContainer.layoutParams = (mTagContainer.layoutParams).apply {
            // The tag container is SizeUtils.dp2px(5f) wider than the item.
            width = BottomSheetUtils.getItemWidth() + SizeUtils.dp2px(5f)
        }

        holder.getView<ImageView>(R.id.mBooksCoverIv).apply {
            showAndLoadImage(R.mipmap.ic_book_cover, mBooksInfo.appImgUrl)
        }

        holder.getView<TextView>(R.id.mNameTv).apply {
            // A positive rating is appended, so a score of 4.2 shows as the title followed by " |
            // 4.2"; a zero or negative score shows the title alone.
            text = if (mBooksInfo.ratingScore > 0) "${mBooksInfo.title()} | ${mBooksInfo.ratingScore}" else mBooksInfo.title()
            applyRegularFont()
        }

        holder.getView<View>(R.id.mListeningLabelTv)
            .setGone(!mBooksInfo.hasAudio)
    }
}
