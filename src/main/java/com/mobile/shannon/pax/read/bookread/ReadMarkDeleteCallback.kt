/*
 * Runs after a bookmark deletion. It announces the change on the default EventBus and rebinds the
 * affected pager item.
 */
package com.mobile.shannon.pax.read.bookread

import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent

internal class ReadMarkDeleteCallback(
        private val adapter: BookReadPagerAdapter,
        private val holder: BaseViewHolder
) : () -> Unit {
    override fun invoke() {
        org.greenrobot.eventbus.EventBus.getDefault().post(ReadMarkListUpdateEvent("delete", "bookmark"))
        // layoutPosition is the holder's position at the time the callback runs, so that page is
        // redrawn.
        adapter.notifyItemChanged(holder.layoutPosition)
    }
}
