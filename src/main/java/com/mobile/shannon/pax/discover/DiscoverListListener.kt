/*
 * Supplies the next page and pull-to-refresh for DiscoverCustomContentActivity. Load-more picks a
 * DiscoverController query from activity.type and passes the activity's page and pageSize. In the
 * callback it then advances activity.page, appends the nodes with addNodes and sets the empty
 * view. The page counter is kept on the activity, so these callbacks and activity.refresh work on
 * the same paging state.
 */
package com.mobile.shannon.pax.discover

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverInformationFlowResponse
import kotlinx.coroutines.launch

class DiscoverListListener(val activity: DiscoverCustomContentActivity) :
        BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    override fun onLoadMoreRequested() {
        activity.launch {
            when (activity.type) {
                "by_tag" -> {
                    // The activity's tag is the search query, so each load-more fetches the next
                    // page of results for that tag.
                    val query = activity.tag
                    DiscoverController.loadSearchResults(activity.page, activity.pageSize, query) {
                        // The page only advances after a page arrives, so a failed load asks for
                        // the same page again next time.
                        activity.page++
                        activity.addNodes(it.nodes)
                        activity.adapter?.setEmptyView(activity.emptyView)
                    }
                }
                "browse_history" -> {
                    DiscoverController.queryDiscoverReadRecords(activity.page, activity.pageSize, null) {
                        activity.page++
                        activity.addNodes(it.nodes)
                        activity.adapter?.setEmptyView(activity.emptyView)
                    }
                }
                "like_history" -> {
                    DiscoverController.loadLikeHistory(activity.page, activity.pageSize) {
                        activity.page++
                        activity.addNodes((it as DiscoverInformationFlowResponse).nodes)
                        activity.adapter?.setEmptyView(activity.emptyView)
                    }
                }
                "by_set_id" -> {
                    val setId = activity.setId
                    // Neither page nor pageSize is sent and the page is never advanced, so every
                    // load-more asks for the same set with the same arguments.
                    DiscoverController.discoverInformationFlowBySetId(setId, null) {
                        activity.addNodes(it.nodes)
                        activity.adapter?.setEmptyView(activity.emptyView)
                    }
                }
                else -> {
                    // Any type that matches no branch, including an unset one, loads the hot list.
                    DiscoverController.loadHotList(activity.page, activity.pageSize) {
                        activity.page++
                        activity.addNodes((it as DiscoverInformationFlowResponse).nodes)
                        activity.adapter?.setEmptyView(activity.emptyView)
                    }
                }
            }
        }
    }

    /**
     * Pull-to-refresh leaves all reloading to the activity.
     */
    override fun onRefresh() {
        activity.refresh()
    }
}
