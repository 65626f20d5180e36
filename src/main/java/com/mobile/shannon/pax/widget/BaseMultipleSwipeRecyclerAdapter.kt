/*
 * Swipe-capable multi-type adapter base: it starts with no data and leaves the swipe layout id to
 * subclasses through SwipeLayoutIdProvider.
 */
package com.mobile.shannon.pax.widget

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class BaseMultipleSwipeRecyclerAdapter<T : MultiItemEntity,VH : BaseViewHolder> protected constructor() : BaseMultiItemQuickAdapter<T, VH>(null),SwipeLayoutIdProvider{
}
