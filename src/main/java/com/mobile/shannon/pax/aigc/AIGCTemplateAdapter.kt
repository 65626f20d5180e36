/*
 * Binds a mixed list of MultiItemData rows to two layouts: item type 1 is a template card filled
 * from an AIGCTemplateData, and item type 2 is a divider whose data is a String used as its label.
 * On each card either the icon image or the icon text is visible, depending on whether iconRes is
 * -1.
 */
package com.mobile.shannon.pax.aigc

import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.ui.view.setGone
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import java.util.ArrayList

class AIGCTemplateAdapter(list: ArrayList<MultiItemData>) :
    BaseMultiItemQuickAdapter<MultiItemData, BaseViewHolder>(list) {

    /**
     * These numbers must match each MultiItemData's itemType; convert binds nothing for an item of
     * any other type.
     */
    init {
        addItemType(1, R.layout.item_aigc_template)
        addItemType(2, R.layout.item_aigc_template_divider)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemData?) {
        val collectItem = item ?: return
        val itemData = collectItem.data
        when (collectItem.itemType) {
            1 -> {
                val mIv = holder.getView<ImageView>(R.id.mIv)
                val mIv1 = holder.getView<CardView>(R.id.mIv1)
                val mTv = holder.getView<TextView>(R.id.mTv)

                val mTitleTv = holder.getView<TextView>(R.id.mTitleTv)
                val mDescTv = holder.getView<TextView>(R.id.mDescTv)

                val aigcItem = itemData as? AIGCTemplateData ?: return

                // An iconRes of -1 means there is no icon resource, so the image is gone and mTv
                // shows iconText in its place. Any other value shows the image and hides mTv.
                mIv.setGone(aigcItem.iconRes == -1)
                if (aigcItem.iconRes != -1) {
                    mIv.setImageResource(aigcItem.iconRes)
                }
                if (aigcItem.iconBgColor != -1) {
                    mIv1.setCardBackgroundColor(aigcItem.iconBgColor)
                }
                mTv.setGone(aigcItem.iconRes != -1)
                if (aigcItem.iconTextColor != -1) {
                    mTv.setTextColor(aigcItem.iconTextColor)
                }
                mTv.text = aigcItem.iconText

                mTitleTv.text = aigcItem.title
                mDescTv.text = aigcItem.desc
            }

            2 -> {
                val mTv1 = holder.getView<TextView>(R.id.mTv)
                // Data that is not a String gives null, which clears the label.
                val text = itemData as? String
                mTv1.text = text
            }
        }
    }

}
