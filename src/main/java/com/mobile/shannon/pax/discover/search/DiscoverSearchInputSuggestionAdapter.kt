package com.mobile.shannon.pax.discover.search

import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.discover.DiscoverSearchInputSuggestionItem
import com.mobile.shannon.pax.util.isChinese

class DiscoverSearchInputSuggestionAdapter : BaseMultiItemQuickAdapter<DiscoverSearchInputSuggestionItem, BaseViewHolder>(emptyList()) {

    init {
        // Types 1 and 2 share one layout, 3 uses the divider layout and 4 the translation entry.
        // Every item's type must be one of these four.
        addItemType(4, R.layout.item_discover_input_suggest_list_view_translation)
        addItemType(1, R.layout.item_discover_input_suggest_list)
        addItemType(2, R.layout.item_discover_input_suggest_list)
        addItemType(3, R.layout.item_discover_input_suggest_divider)
    }

    override fun convert(holder: BaseViewHolder, item: DiscoverSearchInputSuggestionItem?) {
        when(holder.itemViewType){
            1 -> {
                // dataObj is read as a String. Any other type, or a null item, sets null text.
                val title = item?.dataObj as? String
                holder.setText(R.id.mTv, title)
            }
            2 -> {
                val title = item?.dataObj as? String
                holder.setText(R.id.mTv, title)
            }
            3 -> {
                val title = item?.dataObj as? String
                holder.setText(R.id.mTv, title)
            }
            4 -> {
                // Type 4 does not use dataObj. It shows a fixed label chosen by whether the UI is
                // Chinese.
                item?.dataObj as? String
                holder.getView<TextView>(R.id.mTv).apply {
                    text = if (isChinese()) "查询翻译" else "View translation"
                }
            }
        }
    }
}
