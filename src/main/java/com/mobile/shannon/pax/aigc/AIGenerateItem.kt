/*
 * Wraps a payload with a type code that the multi-type adapter uses to choose the item layout.
 */
package com.mobile.shannon.pax.aigc

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * AIGenerate item
 */
class AIGenerateItem(
    val type: Int,
    val data: Any?,
) : MultiItemEntity {
    override fun getItemType(): Int = type
}
