/*
 * Loads the next page of ten system notifications into SystemNotificationActivity's list, building
 * the adapter from the first result and appending to it afterwards. Inside the fetch callback the
 * page counter advances and the refresh spinner stops. The load-more state and the empty view are
 * then updated from the shared listAdapter.
 */
package com.mobile.shannon.pax.user.notification

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController

suspend fun SystemNotificationActivity.queryContentCoroutine() {
    // The offset is read before the callback increments currentPage, so page 0 requests items 0–9
    // and page 2 requests items 20–29.
    UserController.fetchAvailableWordCount(
        userQueryMessageKey = "system",
        offset = currentPage * 10,
        limit = 10
    ) {
        currentPage++
        findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
        if (listAdapter == null) {
            listAdapter = SystemNotificationListAdapter(it).apply {
                setEmptyView(mEmptyView)
                setOnLoadMoreListener(
                    SystemNotificationRefreshListener(this@queryContentCoroutine),
                    findViewById<RecyclerView>(R.id.mContentList)
                )
                onItemClickListener = NotificationClickListener(this@queryContentCoroutine, this)
                onDeleteClickListener = SwipeRemoveListener(this@queryContentCoroutine, this)
            }
            findViewById<RecyclerView>(R.id.mContentList).adapter = listAdapter
        } else {
            listAdapter?.let { adapter ->
                adapter.data.addAll(it)
                adapter.notifyDataSetChanged()
            }
        }
        listAdapter!!.apply {
            loadMoreComplete()
            // An empty page ends load-more, so no further pages are requested.
            if (it.isEmpty()) loadMoreEnd(true)
            if (data.size == 0) mEmptyView.visibility = View.VISIBLE else mEmptyView.visibility =
                View.GONE
        }
    }
}
