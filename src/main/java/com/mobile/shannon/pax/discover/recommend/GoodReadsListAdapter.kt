/*
 * Binds a horizontally scrolling quote card from a GoodReads item: the card's color and width, the
 * quote text and an author line.
 */
package com.mobile.shannon.pax.discover.recommend

import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.entity.file.common.GoodReads
import com.mobile.shannon.pax.util.ColorUtil

class GoodReadsListAdapter(list: MutableList<Any?>?)
    : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_discover_horizontal_list_goodreads, list) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        val data = item as GoodReads? ?: return

        helper.getView<CardView>(R.id.mCardBgLayout).apply {
            // Dark mode uses one fixed background color. Otherwise ColorUtil picks a palette color
            // from the adapter position, so the color follows the card's place in the list.
            if (DeviceHelper.isDarkMode()) {
                setCardBackgroundColor(ContextCompat.getColor(PaxApplication.getInstance(), R.color.contentBackgroundDarkMode))
            } else {
                setCardBackgroundColor(ColorUtil.getPaletteColor(helper.adapterPosition))
            }

            layoutParams = layoutParams.apply {
                // The card width is 75% of the value from ScreenUtils.getScreenWidth(), so 1080 gives 810.
                width = (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() * 0.75f).toInt()
            }
        }

        helper.getView<TextView>(R.id.mContentTV).apply {
            text = data.content
        }

        helper.getView<TextView>(R.id.mSourceTV).apply {
            // The author is prefixed with a dash, so author "Anon" shows as "- Anon".
            text = "- ${data.author}"
        }
    }
}
