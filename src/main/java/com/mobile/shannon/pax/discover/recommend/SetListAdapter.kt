/*
 * Binds one set tile in a horizontal row: a square card sized from the shared item width, a cover
 * image with a placeholder, the set title and its item count.
 */
package com.mobile.shannon.pax.discover.recommend

import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.ui.view.showAndLoadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverSetItem

class SetListAdapter(list: MutableList<Any?>?)
    : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_discover_sub_set_list, list) {
    override fun convert(helper: BaseViewHolder, item: Any?) {
        val data = item as DiscoverSetItem? ?: return

        // Flexible layout
        helper.getView<CardView>(R.id.mCardBgLayout).apply {
            // Each side is 1.2 times BottomSheetUtils.getItemWidth(), truncated; 300 px gives 360.
            val itemWidth = (BottomSheetUtils.getItemWidth() * 1.2f).toInt()

            layoutParams = layoutParams.apply {
                width = itemWidth
                // Height equals width, so the card stays square.
                height = itemWidth
            }
        }

        helper.getView<ImageView>(R.id.mImageIv).let {
            it.showAndLoadImage(R.drawable.ic_image_placeholder, data.image_url)
        }

        helper.getView<TextView>(R.id.mTitleTv).apply {
            text = data.title
        }

        helper.getView<TextView>(R.id.mCountTv).apply {
            text = data.count.toString()
        }
    }
}
