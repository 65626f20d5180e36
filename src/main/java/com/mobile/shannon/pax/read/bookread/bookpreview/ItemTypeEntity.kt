/*
 * Pairs a row view type with an untyped payload for a multi-type list adapter.
 */
package com.mobile.shannon.pax.read.bookread.bookpreview

import com.chad.library.adapter.base.entity.MultiItemEntity

class ItemTypeEntity constructor(@JvmField val itemType: Int): MultiItemEntity {
    override fun getItemType(): Int = itemType

    var data: Any? = null

}
