/*
 * Binds category name strings into drag-sort rows, showing a translated name outside the Chinese
 * locale.
 */
package com.mobile.shannon.pax.discover

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.LanguageUtil

class DragSortAdapter(dataSet: MutableList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_drag_sort, dataSet) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Every item must be a String; anything else throws ClassCastException here.
        val category = item as String
        // A category missing from CategoryTranslations.translations yields null text.
        helper.setText(R.id.tv, if (LanguageUtil.isChinese()) category else CategoryTranslations.translations[category])
    }
}
