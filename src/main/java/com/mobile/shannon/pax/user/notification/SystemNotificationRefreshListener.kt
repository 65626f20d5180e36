/*
 * Serves as both the load-more and the swipe-refresh listener for the system notification list,
 * and both paths end in queryContentCoroutine launched on the activity.
 */
package com.mobile.shannon.pax.user.notification

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.R
import kotlinx.coroutines.launch

class SystemNotificationRefreshListener(private val activity: SystemNotificationActivity) : BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    override fun onLoadMoreRequested() {
        activity.launch {
            activity.queryContentCoroutine()
        }
    }

    override fun onRefresh() {
        activity.apply {
            findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
            // Refresh resets currentPage to 0 and empties the adapter's list first, so the fresh
            // query replaces the rows instead of appending to them.
            currentPage = 0
            listAdapter?.apply {
                data.clear()
                setNewData(data)
                notifyDataSetChanged()
            }
            launch {
                queryContentCoroutine()
            }
        }
    }
}
