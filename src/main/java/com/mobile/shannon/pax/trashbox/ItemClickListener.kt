/*
 * One instance serves both tap and long press on trash rows. It reads the row from its own
 * constructor adapter rather than the callback's, casts it to PaxDoc and opens the activity's item
 * menu for it.
 */
package com.mobile.shannon.pax.trashbox

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter

/**
 * The item click listener.
 */
class ItemClickListener(private val activity: TrashBoxActivity, private val adapter: PaxFileMultipleItemAdapter) :
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        activity.showItemMenu(position, this.adapter.data[position] as PaxDoc)
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        activity.showItemMenu(position, this.adapter.data[position] as PaxDoc)
        // Returning true marks the long press as consumed.
        return true
    }
}
