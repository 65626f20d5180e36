/*
 * Routes the book list's two paging gestures to the activity: load-more fetches the next batch
 * through queryContent, and swipe refresh starts over through reloadContent.
 */
package com.mobile.shannon.pax.discover.book

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter

class BooksActivityRefreshListener(private val activity: BooksActivity) : BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    override fun onLoadMoreRequested() {
        activity.queryContent()
    }

    override fun onRefresh() {
        activity.reloadContent()
    }
}
