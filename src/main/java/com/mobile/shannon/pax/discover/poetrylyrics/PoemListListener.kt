/*
 * Routes the list adapter's load-more request to the activity's loadPoems and a swipe-to-refresh
 * gesture to refreshPoems, so one object serves both callbacks.
 */
package com.mobile.shannon.pax.discover.poetrylyrics

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter

class PoemListListener(val activity: PoetryLyricsActivity) : BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    override fun onLoadMoreRequested() {
        activity.loadPoems()
    }

    override fun onRefresh() {
        activity.refreshPoems()
    }
}
