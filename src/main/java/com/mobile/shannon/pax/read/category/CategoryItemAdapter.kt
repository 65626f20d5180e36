/*
 * Renders a flat list of zero-based part indices as chapter rows, labelled one-based in Chinese or
 * English according to isChinese(). The row whose layout position equals selectedPosition gets
 * pitaya_pink on both its title and its icon tint, and every other row uses the theme's
 * mainTextColor attribute. DirectoryFragment sets selectedPosition and then calls
 * notifyDataSetChanged so that all rows are rebound with the new colours.
 */
package com.mobile.shannon.pax.read.category

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.isChinese

import app.util.getAttrColor

/**
 * CategoryItemAdapter
 *
 * 书籍目录的列表适配器.
 *
 */

class CategoryItemAdapter(list: ArrayList<Int?>?) : BaseQuickAdapter<Int?, BaseViewHolder>(R.layout.item_category, list) {

    /**
     * Starts at 0, so the first row is highlighted until the fragment sets a value; null matches
     * no row.
     */
    var selectedPosition: Int? = 0

    override fun convert(holder: BaseViewHolder, item: Int?) {
        // Null items are skipped, so nothing is bound for them.
        if (item != null) {
            holder.getView<TextView>(R.id.title).apply {
                setTextColor(
                    if (holder.layoutPosition == selectedPosition) {
                        ContextCompat.getColor(mContext, R.color.pitaya_pink)
                    } else {
                        mContext.getAttrColor(R.attr.mainTextColor)
                    }
                )
                // Example: item 0 shows "第1节" or "Chapter 1".
                text = if (isChinese()) {
                    "第${item + 1}节"
                } else {
                    "Chapter ${item + 1}"
                }
            }
            holder.getView<ImageView>(R.id.iv).apply {
                setColorFilter(
                    if (holder.layoutPosition == selectedPosition) {
                        ContextCompat.getColor(mContext, R.color.pitaya_pink)
                    } else {
                        mContext.getAttrColor(R.attr.mainTextColor)
                    }
                )
            }
        }
    }
}
