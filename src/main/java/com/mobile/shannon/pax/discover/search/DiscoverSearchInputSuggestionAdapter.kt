/*
 * Renders the drop-down of input suggestions, choosing one of four row layouts by each item's
 * type. Word, content and divider rows show the item's dataObj as their text when it is a String.
 * The view-translation row ignores the data and shows a fixed label in Chinese or English.
 */
package com.mobile.shannon.pax.discover.search

import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.discover.DiscoverSearchInputSuggestionItem
import com.mobile.shannon.pax.util.isChinese

/**
 * Starts with an empty list, so no rows appear until data is supplied.
 */
class DiscoverSearchInputSuggestionAdapter : BaseMultiItemQuickAdapter<DiscoverSearchInputSuggestionItem, BaseViewHolder>(emptyList()) {

    init {
        // Every item's type must be one of these four.
        addItemType(DiscoverSearchInputSuggestionItem.VIEW_TRANSLATION, R.layout.item_discover_input_suggest_list_view_translation)
        // Word and content suggestions share one layout and differ only by their type constant.
        addItemType(DiscoverSearchInputSuggestionItem.WORD_SUGGESTION, R.layout.item_discover_input_suggest_list)
        addItemType(DiscoverSearchInputSuggestionItem.CONTENT_SUGGESTION, R.layout.item_discover_input_suggest_list)
        addItemType(DiscoverSearchInputSuggestionItem.DIVIDER, R.layout.item_discover_input_suggest_divider)
    }

    override fun convert(holder: BaseViewHolder, item: DiscoverSearchInputSuggestionItem?) {
        // The holder's view type comes from the item types registered in init; a type outside
        // those four matches no branch and the row is left unbound.
        when(holder.itemViewType){
            DiscoverSearchInputSuggestionItem.WORD_SUGGESTION -> {
                // The safe cast gives null for missing or non-String data, which leaves the text
                // view empty.
                val title = item?.dataObj as? String
                holder.setText(R.id.mTv, title)
            }
            DiscoverSearchInputSuggestionItem.CONTENT_SUGGESTION -> {
                val title = item?.dataObj as? String
                holder.setText(R.id.mTv, title)
            }
            DiscoverSearchInputSuggestionItem.DIVIDER -> {
                val title = item?.dataObj as? String
                holder.setText(R.id.mTv, title)
            }
            DiscoverSearchInputSuggestionItem.VIEW_TRANSLATION -> {
                // This type does not use dataObj. It shows a fixed label chosen by whether the UI is
                // Chinese.
                item?.dataObj as? String
                holder.getView<TextView>(R.id.mTv).apply {
                    // isChinese() is checked on every bind, so the label follows the language at
                    // the moment the row is bound.
                    text = if (isChinese()) "查询翻译" else "View translation"
                }
            }
        }
    }
}
