/*
 * Loads one page of a user's read timeline into the fragment's list. The first result builds the
 * adapter and wires it, and later results append to it. The fragment's page counter advances on
 * every result, so load-more and refresh share that paging state.
 */
package com.mobile.shannon.pax.user.userpage

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController

suspend fun loadThoughtsCoroutine(fragment: UserThoughtsFragment) {
    ReadController.queryReadTimeline(fragment.userId, fragment.currentPage, fragment.pageSize) { resultData ->
        fragment.currentPage += 1
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false

        if (fragment.thoughtsAdapter == null) {
            fragment.thoughtsAdapter = UserThoughtsAdapter(resultData.toMutableList()).apply {
                hideAvatar = true
                hideUsername = true
                val refreshListener = UserThoughtsRefreshListener(fragment)
                setOnLoadMoreListener(refreshListener, fragment.requireView().findViewById<RecyclerView>(R.id.mContentList))
                setOnItemClickListener(UserThoughtsItemListener(fragment, this))
                onItemLongClickListener = UserThoughtsItemListener(this, fragment)
            }

            fragment.requireView().findViewById<RecyclerView>(R.id.mContentList).adapter = fragment.thoughtsAdapter
        } else {
            fragment.thoughtsAdapter?.run {
                data.addAll(resultData)
                notifyDataSetChanged()
            }
        }
        fragment.thoughtsAdapter!!.run {
            loadMoreComplete()
            // An empty page tells the adapter there is nothing more, which stops further load-more
            // requests.
            if (resultData.isEmpty()) {
                loadMoreEnd(true)
            }
            // Tests the adapter's whole list, not this page, so an empty later page keeps earlier
            // items visible.
            if (data.size == 0) {
                fragment.emptyView.visibility = View.VISIBLE
            } else {
                fragment.emptyView.visibility = View.GONE
            }
            emptyView = fragment.emptyView
        }
    }
}
