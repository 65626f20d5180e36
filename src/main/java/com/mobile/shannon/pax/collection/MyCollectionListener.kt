/*
 * Sends load-more requests to fragment.loadMore() and pull-to-refresh to refreshData(false), the
 * same call the type 0 search key makes.
 */
package com.mobile.shannon.pax.collection

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter

class MyCollectionListener(val fragment: MyCollectionFragment) : BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    override fun onLoadMoreRequested() = fragment.loadMore()
    override fun onRefresh() = fragment.refreshData(false)
}
