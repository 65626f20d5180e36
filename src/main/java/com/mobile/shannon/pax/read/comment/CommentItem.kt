/*
 * Wraps one adapter row: the integer type selects the row's layout, and payload holds that row's
 * data.
 */
package com.mobile.shannon.pax.read.comment

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class CommentItem(@JvmField val itemType: Int, payload: Serializable?) : MultiItemEntity {
    @JvmField
    var payload: Any? = payload

    override fun getItemType(): Int = itemType
}
