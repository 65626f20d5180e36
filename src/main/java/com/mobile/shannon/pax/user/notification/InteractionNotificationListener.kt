package com.mobile.shannon.pax.user.notification

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.R
import kotlinx.coroutines.launch

/**
 * Load-more and pull-to-refresh of the likes/replies list. Both run InteractionQueryContentJob
 * from the activity's pageNumber; a refresh starts again from the first page.
 */
class InteractionNotificationListener(private val activity: InteractionNotificationActivity) :
    BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    override fun onLoadMoreRequested() {
        activity.launch { InteractionQueryContentJob(activity).run() }
    }

    override fun onRefresh() {
        activity.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
        activity.pageNumber = 0
        // The list is created by the first page's callback, so there may be nothing to clear yet.
        activity.listAdapter?.apply {
            data.clear()
            notifyDataSetChanged()
        }
        activity.launch { InteractionQueryContentJob(activity).run() }
    }
}
