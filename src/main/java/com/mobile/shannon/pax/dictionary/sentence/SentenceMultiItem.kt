/*
 * Tags any data with an item type for a multi-type list adapter.
 */
package com.mobile.shannon.pax.dictionary.sentence

import com.chad.library.adapter.base.entity.MultiItemEntity

class SentenceMultiItem(@JvmField val itemType: Int, var data: Any) : MultiItemEntity {
    override fun getItemType(): Int = itemType
}
