/*
 * Binds each search-history entry into a simple text row and shows one shared icon on every row,
 * but only once an icon resource has been set.
 */
package com.mobile.shannon.pax.discover.search

import android.widget.ImageView
import app.ui.view.setGone
import app.ui.view.setVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.discover.DiscoverSearchHistoryItem
import java.util.concurrent.CopyOnWriteArrayList

/** 发现历史记录适配器 */
class DiscoverSearchHistoryAdapter(list: CopyOnWriteArrayList<DiscoverSearchHistoryItem>): BaseQuickAdapter<DiscoverSearchHistoryItem, BaseViewHolder>(R.layout.item_simple_text_list, list) {

    /**
     * -999 means "no icon", and the icon view is hidden; any other value is used as a drawable
     * resource id for every row.
     */
    var iconResId = -999

    override fun convert(holder: BaseViewHolder, item: DiscoverSearchHistoryItem?) {
        item?.run {
            // Entries whose history text is null or blank are skipped, with neither text nor icon
            // set.
            if(!history.isNullOrBlank()){
                holder.setText(R.id.mTv, item.history)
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

}
