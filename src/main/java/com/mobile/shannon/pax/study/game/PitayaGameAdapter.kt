/*
 * Shows game entries with two row layouts. Type 0 rows get a title, a description and a remotely
 * loaded background image, while type -1 rows use a fallback layout.
 */
package com.mobile.shannon.pax.study.game

import android.widget.ImageView

import app.ui.view.showAndLoadImage

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.study.PitayaGameItem

class PitayaGameAdapter(data: List<PitayaGameItem>) : BaseMultiItemQuickAdapter<PitayaGameItem, BaseViewHolder>(data) {

    init {
        addItemType(0, R.layout.item_game_type1)
        addItemType(-1, R.layout.item_unknown)
    }

    override fun convert(holder: BaseViewHolder, item: PitayaGameItem?) {
        if (item == null) return
        // Only type 0 is filled in; type -1 rows keep their views exactly as inflated.
        when (holder.itemViewType) {
            0 -> {
                holder.setText(R.id.mTitleTv, item.title)
                holder.setText(R.id.mDescriptionTv, item.description)
                val bgIv = holder.getView<ImageView>(R.id.mBgIv)
                bgIv.showAndLoadImage(null, item.bgUrl)
            }
        }
    }

}
