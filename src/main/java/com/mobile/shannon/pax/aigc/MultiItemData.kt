/*
 * Wraps any payload with the item type that getItemType reports to a multi-type list adapter.
 */
package com.mobile.shannon.pax.aigc

import com.chad.library.adapter.base.entity.MultiItemEntity

class MultiItemData(val type: Int, val data: Any?) : MultiItemEntity {
    override fun getItemType(): Int = type
}
