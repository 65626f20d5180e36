/*
 * Wraps a recent record with a list view type fixed at construction, such as RECENT_BIG or
 * RECENT_COMMON.
 */
package com.mobile.shannon.pax.entity.discover

import com.chad.library.adapter.base.entity.MultiItemEntity

class DiscoverRecentItem(@JvmField val itemType: Int, val data: RecentRecord) : MultiItemEntity {
    override fun getItemType(): Int = itemType
    companion object {
        const val RECENT_BIG = 1
        const val RECENT_COMMON = 2
    }
}
