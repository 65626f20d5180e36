/*
 * Handles pull-to-refresh and load-more for UserReadHistoryFragment by passing both to the
 * fragment.
 */
package com.mobile.shannon.pax.user.userpage

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.coroutines.launch

/**
 * 下滑刷新 & 触底加载监听器
 *
 */
class ReadHistoryListener(val fragment: UserReadHistoryFragment) :
    BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

    override fun onLoadMoreRequested() {
        // Each load-more runs the fragment's queryContent in the fragment's coroutine scope.
        fragment.launch { fragment.queryContent() }
    }

    override fun onRefresh() {
        fragment.refreshData()
    }
}
