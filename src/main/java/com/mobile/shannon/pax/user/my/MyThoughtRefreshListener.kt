/*
 * Serves both list gestures on the thought screen: reaching the end fetches the next page in a
 * coroutine on the activity, and pulling down calls the activity's refresh.
 */
package com.mobile.shannon.pax.user.my

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.coroutines.launch

class MyThoughtRefreshListener(private val activity: MyThoughtActivity) :
    SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

  override fun onLoadMoreRequested() {
    //分页加载
    activity.launch {
      QueryThoughtsCoroutine(activity).query()
    }
  }

  override fun onRefresh() {
    //下拉刷新
    activity.refreshContent()
  }
}
