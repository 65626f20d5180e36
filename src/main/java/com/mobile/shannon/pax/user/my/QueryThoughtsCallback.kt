/*
 * Applies one page of the user's thoughts: it advances the page counter and stops the refresh
 * spinner. It then creates the list adapter on the first page or appends to the existing one, ends
 * paging on a short page and shows the empty view when no rows remain.
 */
package com.mobile.shannon.pax.user.my

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.read.QueryReadMarksResponse
import com.mobile.shannon.pax.user.userpage.UserThoughtsAdapter

class QueryThoughtsCallback(private val activity: MyThoughtActivity) : (QueryReadMarksResponse) -> Unit{
  override fun invoke(response : QueryReadMarksResponse) {
    // The counter rises on every response, so the next query starts 10 rows further on.
    activity.page++
    val marks = response.marks
    activity.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
    marks?.run {
      val adapter = activity.adapter
      val emptyView = activity.emptyView
      // A null adapter means no page has been shown yet, so the adapter and its listeners are
      // created only here.
      if (adapter == null) {
        val mAdapter = UserThoughtsAdapter(this.toMutableList())
        mAdapter.hideAvatar = true
        mAdapter.hideUsername = true
        mAdapter.hideInteraction = false
        mAdapter.setEmptyView(emptyView.value)
        mAdapter.setOnLoadMoreListener(
            MyThoughtRefreshListener(activity),
            activity.findViewById(R.id.mContentList))
        mAdapter.onItemClickListener =
          MyThoughtItemListener(activity,mAdapter)
        mAdapter.onItemLongClickListener = MyThoughtItemListener(mAdapter, activity)
        activity.adapter = mAdapter
        activity.findViewById<RecyclerView>(R.id.mContentList).adapter = activity.adapter
      } else {
        adapter.data.addAll(this)
        adapter.notifyDataSetChanged()
      }
      activity.adapter!!.apply {
        this.highlightKeyword = activity.keyword
        this.notifyDataSetChanged()
        this.loadMoreComplete()
        // Fewer rows than the page size of 10 means there are no more pages: a page of 7 marks
        // ends load-more, while exactly 10 leaves it on.
        if(this@run.isEmpty() || this@run.size < 10) {
          this.loadMoreEnd(true)
        }
        if (this.data.size == 0) {
          emptyView.value.visibility = View.VISIBLE
        } else {
          emptyView.value.visibility = View.GONE
        }
      }
    }
  }
}
