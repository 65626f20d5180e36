/*
 * Serves both load-more and swipe-to-refresh for the trash list, and both end in the activity's
 * queryContent. A refresh first turns the spinner on, resets pageIndex to DEFAULT_INDEX and
 * empties the list.
 */
package com.mobile.shannon.pax.trashbox

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.activity_trashbox.*
import kotlinx.coroutines.launch

class RefreshListener(private val activity: TrashBoxActivity) :
    BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    override fun onLoadMoreRequested() {
        activity.launch { activity.queryContent() }
    }

    override fun onRefresh() {
        activity.mSwipeRefreshLayout.isRefreshing = true
        activity.pageIndex = TrashBoxActivity.DEFAULT_INDEX
        activity.adapter?.run {
            data.clear()
            setNewData(data)
        }
        activity.launch { activity.queryContent() }
    }
}
