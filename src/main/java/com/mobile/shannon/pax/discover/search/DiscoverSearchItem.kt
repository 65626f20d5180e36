/*
 * Pairs a search result with the view type that a multi-type adapter reads; data just returns
 * item.
 */
package com.mobile.shannon.pax.discover.search

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mobile.shannon.pax.entity.file.DiscoverSearchResult

class DiscoverSearchItem(val type: Int, val item: DiscoverSearchResult) : MultiItemEntity {
    override fun getItemType(): Int = type

    val data: DiscoverSearchResult get() = item
}
