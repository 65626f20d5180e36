/*
 * Binds Book items to bookshelf cards whose width comes from BottomSheetUtils.itemWidth, with
 * height derived from it. An item whose id() is "check_all" is drawn as a flat "more" tile with a
 * dashed border, an icon, right padding, and no title or progress. Every other book gets
 * elevation, a cropped cover loaded from appImgUrl and its title. For those books the progress
 * text is filled by a coroutine launched on the context, but only when that context is a
 * CoroutineScope.
 */
package com.mobile.shannon.pax.user.my

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.ui.view.setGone
import app.ui.view.showAndLoadImage
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BookShelfAdapter : BaseQuickAdapter<Book, BaseViewHolder>(
    R.layout.item_bookshelf, emptyList()
) {
    override fun convert(helper: BaseViewHolder, book: Book?) {
        // A null item binds nothing, so the recycled view keeps its previous content.
        val item = book ?: return

        val rootView = helper.getView<CardView>(R.id.mRootContainer)
        val progressIv = helper.getView<QuickSandFontTextView>(R.id.mProgressTv)

        // Cover cards keep a 1:1.41 width to height ratio
        val layoutParams = rootView.layoutParams
        layoutParams.width = BottomSheetUtils.itemWidth
        // For example, an itemWidth of 300 gives a height of (300 * 1.41).toInt() = 423.
        layoutParams.height = (layoutParams.width * 1.41).toInt()
        rootView.layoutParams = layoutParams
        rootView.cardElevation = if (item.id() == "check_all") 0f else 2f

        val mainContainer = helper.getView<ViewGroup>(R.id.mMainContainer)
        mainContainer.setPadding(0, 0, if (item.id() == "check_all") SizeUtils.dp2px(16f) else 0, 0)

        // Both branches set scale type, background and image every time, so a recycled "check_all"
        // card does not carry its look into a book card.
        val mBooksCoverIv = helper.getView<ImageView>(R.id.mBooksCoverIv)
        if (item.id() == "check_all") {
            mBooksCoverIv.scaleType = ImageView.ScaleType.CENTER_INSIDE
            mBooksCoverIv.background = ContextCompat.getDrawable(mContext, R.drawable.shape_dash_gray_stroke_corner_2dp)
            mBooksCoverIv.setImageResource(R.drawable.ic_more_hollow)
        } else {
            mBooksCoverIv.scaleType = ImageView.ScaleType.CENTER_CROP
            mBooksCoverIv.background = null
            mBooksCoverIv.showAndLoadImage(R.mipmap.ic_book_cover, item.appImgUrl)
        }

        val titleTv = helper.getView<TextView>(R.id.mNameTv)
        // The title view is hidden for "check_all", but its text is still set.
        titleTv.setGone(item.id() == "check_all")
        titleTv.text = item.title()

        if (item.id() == "check_all") {
            // The condition is always true here, so the progress view is hidden and the return
            // skips the progress coroutine.
            progressIv.setGone(item.id() == "check_all")
            return
        }

        (mContext as? CoroutineScope)?.launch {
            // invokeSuspend is called directly inside the launched coroutine with this adapter,
            // the book and the progress view.
            ConvertProgressCoroutine(this@BookShelfAdapter, item, progressIv).invokeSuspend()
        }
    }
}
