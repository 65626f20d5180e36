/*
 * Connects the adapter's load-more request and the swipe-refresh gesture to the activity.
 * Load-more fetches the next page, and refresh resets to page 0 and reloads.
 */
package com.mobile.shannon.pax.discover.transcript

import com.chad.library.adapter.base.BaseQuickAdapter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class TranscriptsRefreshListener(private val activity: TranscriptsActivity) : BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {
    override fun onLoadMoreRequested() {
        activity.queryContent()
    }

    override fun onRefresh() {
        activity.refreshContent()
    }
}
