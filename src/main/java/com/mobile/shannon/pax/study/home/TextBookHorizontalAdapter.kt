/*
 * Binds Book entries into the cells of a horizontal list. A book whose id() is "add_frame" is
 * drawn as a flat, dashed placeholder with a plus icon, and other books show their image with a
 * shadowed card. Every cell shows the book's title. showMore sets whether the more button is
 * visible, and tapping it passes the bound book to onBookClickListener.
 */
package com.mobile.shannon.pax.study.home

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.Book
import app.ui.view.setHeightFromWidth
import app.ui.view.setInvisible
import app.ui.view.setVisible
import app.ui.view.showAndLoadImage

class TextBookHorizontalAdapter(data: List<Book>?) : BaseQuickAdapter<Book, BaseViewHolder>(R.layout.item_text_book_horizontal_list, data) {
    var onBookClickListener: ((Book) -> Unit)? = null
    /**
     * Defaults to true; TextBookFragment sets it to false for its recommendation lists.
     */
    var showMore: Boolean = true

    override fun convert(holder: BaseViewHolder, item: Book?) {
        // A null book skips binding, so a recycled cell keeps its previous content.
        item ?: return

        // container
        val mainContainer = holder.getView<ViewGroup>(R.id.mMainContainer)
        // Padding, elevation, scale type and background are set in both branches because cells are
        // recycled between the placeholder and real books.
        if (item.id() == "add_frame") {
            mainContainer.setPadding(0, 0, SizeUtils.dp2px(12f), 0)
        } else {
            mainContainer.setPadding(0, 0, 0, 0)
        }

        // card
        val coverContainer = holder.getView<CardView>(R.id.mCoverContainer)
        if (item.id() == "add_frame") {
            coverContainer.cardElevation = 0f
        } else {
            coverContainer.cardElevation = SizeUtils.dp2px(2f).toFloat()
        }

        // cover
        val coverIv = holder.getView<ImageView>(R.id.mCoverIv)
        coverIv.setHeightFromWidth()
        if (item.id() == "add_frame") {
            coverIv.scaleType = ImageView.ScaleType.CENTER_INSIDE
            coverIv.setImageResource(R.drawable.ic_plus_gray)
            coverIv.background = ContextCompat.getDrawable(mContext, R.drawable.shape_dash_gray_stroke_corner_2dp)
        } else {
            coverIv.background = null
            coverIv.scaleType = ImageView.ScaleType.CENTER_CROP
            // The first argument is null here, whereas the listening adapter passes a default
            // cover resource in the same position.
            coverIv.showAndLoadImage(null, item.image())
        }

        // name
        holder.getView<TextView>(R.id.mNameTv).text = item.title()

        // more btn
        holder.getView<View>(R.id.mBottomContainer).setInvisible(item.id() == "add_frame")
        holder.getView<View>(R.id.mMoreBtn).apply {
            // Visibility is set on every bind, so recycled cells follow the current showMore
            // value.
            setVisible(showMore)
            setOnClickListener {
                onBookClickListener?.invoke(item)
            }
        }
    }
}
