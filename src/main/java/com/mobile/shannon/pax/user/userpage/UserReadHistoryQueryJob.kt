/*
 * Loads one page of a user's read records and feeds them into the history list. The first response
 * builds a DiscoverMultipleItemAdapter, wires load-more, click and, for the profile owner,
 * long-click listeners, and attaches it to the RecyclerView. Later responses append to that same
 * adapter. Fragment state (page, adapter, emptyView) carries paging and display across calls.
 */
package com.mobile.shannon.pax.user.userpage

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.discover.recommend.DiscoverMultipleItemAdapter
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverInformationFlowResponse
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem
import java.util.ArrayList

suspend fun UserReadHistoryFragment.queryContent() {
    // page is incremented only inside the callback, so the next call, such as one from load-more,
    // requests the following page.
    DiscoverController.queryDiscoverReadRecords(page, PAGE_SIZE, userId) { response: DiscoverInformationFlowResponse ->
        page++
        val nodes = response.nodes
        (findCachedView(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout).setRefreshing(false)
        val list = ArrayList<DiscoverItem>()
        if (nodes != null && nodes.isNotEmpty()) {
            val iterator = nodes.iterator()
            while (iterator.hasNext()) {
                val node = iterator.next()

                // Items of type -1 are not shown in the history list
                if (node.getItemType() != -1) {
                    list.add(node)
                }
            }
        }

        val currentAdapter = adapter
        // A null adapter marks the first load; later pages reuse it so earlier items stay on
        // screen.
        if (currentAdapter == null) {
            val created = DiscoverMultipleItemAdapter(list)

            val newAdapter = created
            newAdapter.setOnLoadMoreListener(ReadHistoryListener(this), findCachedView(
                R.id.mContentList) as RecyclerView)
            newAdapter.setOnItemClickListener(ReadHistoryItemListener(this, list))

            // Only the owner of the history may long-press items
            val currentUserId = UserController.getUserId()
            if (userId == currentUserId) {
                newAdapter.setOnItemLongClickListener(
                    ReadHistoryItemListener(
                        this,
                        list
                    )
                )
            }

            this.adapter = created
            (findCachedView(R.id.mContentList) as RecyclerView).adapter = this.adapter
        } else {
            currentAdapter.getData().addAll(list)
            currentAdapter.notifyDataSetChanged()
        }
        // Non-null here because either branch above leaves adapter set.
        val loadedAdapter = adapter!!
        loadedAdapter.loadMoreComplete()
        // An empty nodes list ends paging, while a null one leaves load-more enabled, so paging
        // stops only when an explicitly empty page arrives.
        if (nodes != null) {

            val loadedNodes = nodes
            if (loadedNodes.isEmpty()) {
                loadedAdapter.loadMoreEnd(true)
            }
        }
        val size = loadedAdapter.getData().size
        // Counts all accumulated items, so if page one had data, a later empty page still keeps
        // the list visible.
        if (size == 0) {
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
        }

        val emptyAdapter = adapter
        if (emptyAdapter != null) {
            emptyAdapter.setEmptyView(this.emptyView)
        }
    }
}
