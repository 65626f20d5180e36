/*
 * Sends pull-to-refresh to the fragment's own reset. A load-more request launches a page fetch in
 * the fragment's coroutine scope.
 */
package com.mobile.shannon.pax.user.userpage

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.coroutines.launch

/**
 * 对用户的所有评论进行刷新和加载更多时触发的逻辑实现类
 */
class UserThoughtsRefreshListener(
    val fragment: UserThoughtsFragment
) : BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    override fun onLoadMoreRequested() {
        // Each request fetches the page at the fragment's current counter.
        fragment.launch {
            loadThoughtsCoroutine(fragment)
        }
    }

    override fun onRefresh() {
        fragment.refreshList()
    }
}
