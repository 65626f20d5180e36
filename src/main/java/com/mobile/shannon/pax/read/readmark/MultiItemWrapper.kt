/*
 * Pairs any data object with the row type that a multi-type list adapter reads through
 * getItemType.
 */
package com.mobile.shannon.pax.read.readmark

import com.chad.library.adapter.base.entity.MultiItemEntity

class MultiItemWrapper(val type: Int, val dataObj: Any) : MultiItemEntity {
    override fun getItemType(): Int = type

    val value: Any get() = dataObj
}
