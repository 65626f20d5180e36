/*
 * Drives paging for the writing-polish history list through both load-more and pull-to-refresh.
 * Each load-more launches a coroutine on the activity and requests page activity.pageNumber. On
 * the response it advances that counter and appends the items, building and wiring the adapter on
 * the first response. The activity's pageNumber, adapter and emptyView are shared state; refresh
 * resets them and reloads through initData.
 */
package com.mobile.shannon.pax.study.writingpolish

import com.mobile.shannon.pax.entity.algo.WritingPolishHistoryResponse
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.controllers.AlgoApiRepository
import com.mobile.shannon.pax.entity.algo.WritingPolishHistory
import com.mobile.shannon.pax.home.writer.ItemClickDispatcher
import kotlinx.coroutines.launch
import kotlinx.android.synthetic.main.activity_writing_polish_history.*

class HistoryRefreshListener(val activity: WritingPolishHistoryActivity) : BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    override fun onLoadMoreRequested() {
        activity.launch {
            AlgoApiRepository.requestPage(activity.pageNumber, {
                activity.mSwipeRefreshLayout.isRefreshing = false
                // The counter advances before the page is inspected, so even an empty page moves
                // it forward.
                activity.pageNumber = activity.pageNumber + 1
                var list: List<WritingPolishHistory>? = (it as WritingPolishHistoryResponse).histories
                activity.mSwipeRefreshLayout.isRefreshing = false
                // A null histories field counts as an empty page, which ends load-more below.
                if (list == null) {
                    list = arrayListOf()
                }
                if (activity.adapter == null) {
                    val adapter = WritingPolishHistoryAdapter(list.toMutableList())
                    adapter.setEmptyView(activity.emptyView)
                    adapter.setOnItemClickListener(ItemClickDispatcher(26, activity, adapter))
                    adapter.setOnLoadMoreListener(HistoryRefreshListener(activity), activity.mContentList)
                    activity.adapter = adapter
                    activity.mContentList.adapter = activity.adapter
                } else {
                    activity.adapter?.addData(list)
                }
                val historyAdapter = activity.adapter!!
                historyAdapter.loadMoreComplete()
                // Visibility follows the adapter's total data, not this page. For example, an
                // empty second page after ten items keeps the empty view hidden.
                if (historyAdapter.data.size == 0) {
                    activity.emptyView.visibility = View.VISIBLE
                } else {
                    activity.emptyView.visibility = View.GONE
                }
                // an empty page means there is nothing more to load
                if (list.isEmpty()) {
                    historyAdapter.loadMoreEnd()
                }
            })
        }
    }

    override fun onRefresh() {
        activity.pageNumber = 1
        activity.adapter?.data?.clear()
        activity.adapter?.loadMoreEnd(false)
        activity.initData()
    }
}
