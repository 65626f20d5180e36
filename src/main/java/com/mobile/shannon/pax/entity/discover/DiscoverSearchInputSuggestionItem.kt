/*
 * Wraps any data object for a search suggestion list, tagged with a fixed view type such as word,
 * content, divider or translation.
 */
package com.mobile.shannon.pax.entity.discover

import com.chad.library.adapter.base.entity.MultiItemEntity

class DiscoverSearchInputSuggestionItem(@JvmField val itemType: Int, var dataObj: Any) : MultiItemEntity {
    override fun getItemType(): Int = itemType
    companion object {
        const val WORD_SUGGESTION = 0x1
        const val CONTENT_SUGGESTION = 0x2
        const val DIVIDER = 0x3
        const val VIEW_TRANSLATION = 0x4
    }
}
