/*
 * Sends both taps and long presses on a cached-exam row to the activity's item menu. The row is
 * read from the adapter given at construction, not from the one the callback passes.
 */
package com.mobile.shannon.pax.study.examination

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

class ExamCacheListItemListener(val activity: ExamCacheListActivity, val adapter: ExamCacheListAdapter) :
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        activity.showItemMenu(this.adapter.data[position])
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        activity.showItemMenu(this.adapter.data[position])
        // Returning true marks the long press as consumed.
        return true
    }
}
