/*
 * List entry for a multi-type adapter: type selects the view type and data carries an untyped
 * payload.
 */
package com.mobile.shannon.pax.home.writer

import com.chad.library.adapter.base.entity.MultiItemEntity

data class WriterHomeItem(
    val type: Int,
    val data: Any? = null
) : MultiItemEntity {
    override fun getItemType(): Int = type

    override fun toString(): String = "WriterHomeItem(type=$type, data=$data)"
}
