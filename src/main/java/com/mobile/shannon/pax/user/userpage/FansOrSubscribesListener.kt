/*
 * Loads pages of subscriptions, fans or new fans for FansOrSubscribesFragment, 20 users per page.
 * It picks the query by the fragment's type and requests from an offset of page * 20. The first
 * successful page creates the adapter and registers a new instance of this listener for load-more.
 * Later pages are added to the existing data. Pull-to-refresh is handed to the fragment's
 * refreshData.
 */
package com.mobile.shannon.pax.user.userpage

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.user.my.ItemClickDispatcher
import kotlinx.coroutines.launch

/**
 * 下滑刷新 & 触底加载监听器
 *
 */
class FansOrSubscribesListener(val fragment: FansOrSubscribesFragment) :
    BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {
    override fun onLoadMoreRequested() {
        fragment.launch {
            // Example: with page 2 the request starts at offset 40 and asks for 20 users. An
            // unknown type gives null, which goes to the failure branch below.
            val queryResult = when (fragment.type) {
                "subscribes" ->
                    UserController.getSubscribes(
                        fragment.userId,
                        fragment.page * 20,
                        20,
                        null
                    )

                "fans" ->
                    UserController.getFans(
                        fragment.userId,
                        fragment.page * 20,
                        20,
                        null
                    )

                "new_fans" ->
                    UserController.getNewFans(
                        fragment.page * 20,
                        20,
                        null
                    )

                else -> null
            }
            if (queryResult is Result.Success) {
                // The page number only increases after a success, so after a failure the next
                // request uses the same offset again.
                fragment.page++
                val data = queryResult.data ?: emptyList()
                fragment.requireView()
                    .findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
                val adapter = fragment.adapter
                // No adapter yet means this is the first page. The adapter is built from that page
                // and gets the empty view, the item-click dispatcher with code 3, and load-more on
                // the content list.
                if (adapter == null) {
                    fragment.adapter = FansAdapter(data).apply {
                        setEmptyView(fragment.emptyView.value)
                        onItemClickListener =
                            ItemClickDispatcher(
                                3,
                                this,
                                fragment
                            )
                        setOnLoadMoreListener(
                            FansOrSubscribesListener(fragment),
                            fragment.requireView().findViewById<RecyclerView>(R.id.mContentList)
                        )
                    }
                    fragment.requireView().findViewById<RecyclerView>(R.id.mContentList).adapter =
                        fragment.adapter
                } else {
                    // Later pages are added to the end, and the whole list is redrawn.
                    adapter.data.addAll(data)
                    adapter.notifyDataSetChanged()
                }
                // An empty page ends load-more, so the list stops asking for more pages.
                fragment.adapter!!.loadMoreComplete()
                if (data.isEmpty()) {
                    fragment.adapter!!.loadMoreEnd(true)
                }
                // The empty view is shown only when the adapter has no users at all, counting
                // every page loaded so far.
                if (fragment.adapter!!.data.size == 0) {
                    fragment.emptyView.value.visibility = View.VISIBLE
                } else {
                    fragment.emptyView.value.visibility = View.GONE
                }
            } else {
                // On failure only the refresh spinner is stopped. The data and page number stay as
                // they are.
                fragment.requireView()
                    .findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
            }
        }
    }

    override fun onRefresh() {
        fragment.refreshData()
    }
}
