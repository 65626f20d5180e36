package com.mobile.shannon.pax.dictionary.sentence

import com.chad.library.adapter.base.entity.MultiItemEntity

class SentenceMultiItem(@JvmField val itemType: Int, var dataObj: Any) : MultiItemEntity {
    override fun getItemType(): Int = itemType
}
