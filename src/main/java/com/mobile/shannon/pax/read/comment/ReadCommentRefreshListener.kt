/*
 * Pages comments into a ReadCommentFragment and turns pull-to-refresh into a call to the
 * fragment's refreshComments. Each load-more request fetches the fragment's current page and stops
 * the refresh spinner. On success it appends the rows to the adapter, and on the first success it
 * creates and attaches that adapter. This class reads and writes the fragment's page, adapter,
 * emptyView and commentCountDelta.
 */
package com.mobile.shannon.pax.read.comment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.CommentController as ApiClientHolder
import kotlinx.coroutines.launch

class ReadCommentRefreshListener(val fragment: ReadCommentFragment) : BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    override fun onLoadMoreRequested() {
        fragment.launch {
            val result = ApiClientHolder.getComments(fragment.page, fragment.readType, fragment.readId, null)
            if (result is Result.Success) {
                // The page number goes up only after a successful fetch, so a failed page is
                // requested again next time.
                fragment.page++
                val data = result.data.commentList

                fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false

                fragment.adapter?.let {
                    it.data.addAll(data)
                    it.notifyDataSetChanged()
                } ?: let {
                    // No adapter yet, so one is built from this page's data, given the empty view
                    // and a new listener, and attached to the list.
                    fragment.adapter = ReadCommentListAdapter(data).also { adapter ->
                        adapter.emptyView = fragment.emptyView
                        adapter.setOnLoadMoreListener(ReadCommentRefreshListener(fragment), fragment.requireView().findViewById<RecyclerView>(R.id.mContentList))
                        fragment.requireView().findViewById<RecyclerView>(R.id.mContentList).adapter = adapter
                    }
                }

                fragment.adapter!!.run {
                    loadMoreComplete()
                    // A page with no rows ends load-more.
                    if (data.isEmpty())
                        loadMoreEnd(true)
                    // This checks the adapter's whole list, not only this page, so the empty view
                    // shows only when no comments are loaded at all.
                    if (this.data.size == 0) {
                        fragment.emptyView.visibility = View.VISIBLE
                    } else {
                        fragment.emptyView.visibility = View.GONE
                    }
                }

                fragment.commentCountDelta = result.data.commentCount
            } else {
                fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
                fragment.adapter?.loadMoreFail()
            }
        }
    }

    override fun onRefresh() {
        fragment.refreshComments()
    }
}
