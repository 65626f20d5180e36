/*
 * One object serves both listeners, sending adapter load-more requests to queryContent and
 * swipe-to-refresh gestures to refreshSamples on the given activity.
 */
package com.mobile.shannon.pax.discover.sample

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter

class LoadMoreRefreshListener(private val activity: SamplesActivity) : BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    override fun onLoadMoreRequested() {
        activity.queryContent()
    }

    override fun onRefresh() {
        activity.refreshSamples()
    }

}
