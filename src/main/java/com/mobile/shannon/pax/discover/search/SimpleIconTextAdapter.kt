/*
 * Shows a list of plain strings in the same simple text row used for history, with an icon view
 * beside each row.
 */
package com.mobile.shannon.pax.discover.search

import android.widget.ImageView
import app.ui.view.setGone
import app.ui.view.setVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R

class SimpleIconTextAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.item_simple_text_list, data) {

    /**
     * Fixed at -999, the "no icon" value, so every row hides its icon.
     */
    val iconResId: Int = -999

    override fun convert(holder: BaseViewHolder, item: String?) {
        // Null strings are skipped, while blank strings are still bound, unlike in the history
        // adapter.
        item?.run {
            holder.setText(R.id.mTv, item)
            val mIv = holder.getView<ImageView>(R.id.mIv)
            if(iconResId == -999){
                mIv.setGone(true)
            }else{
                mIv.setVisible(true)
                mIv.setImageResource(iconResId)
            }
        }
    }

}
