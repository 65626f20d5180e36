/*
 * Loads one page of trash-box documents through PaxDocController and bumps pageIndex on each
 * callback, so the next call asks for the following page. The first page creates the list adapter
 * and wires its load-more, click and long-click listeners; later pages are appended to the same
 * adapter. After either path the load-more cycle is closed and the empty view follows the total
 * item count.
 */
package com.mobile.shannon.pax.trashbox

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter

internal suspend fun TrashBoxActivity.queryContent() {
    PaxDocController.queryPaxUpdateCoroutine(
        PaxFolderType.TRASHBOX.id,
        pageIndex = pageIndex
    ) { userPaxList ->

        pageIndex++
        findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
        if (adapter == null) {
            adapter = PaxFileMultipleItemAdapter("my_collection", userPaxList).apply {
                displayMode = showType
                setEmptyView(this@queryContent.mEmptyView)
                setOnLoadMoreListener(
                    RefreshListener(this@queryContent),
                    findViewById<RecyclerView>(R.id.mContentList)
                )
                // 列表项点击
                onItemClickListener = ItemClickListener(this@queryContent, this)
                onDocClick = ItemMenuLauncher(this@queryContent, this)
                // 列表项长按
                onItemLongClickListener = ItemClickListener(this@queryContent, this)
            }
            findViewById<RecyclerView>(R.id.mContentList).adapter = adapter
        } else {
            // Later pages are added to the existing data, so the list grows across load-more
            // calls.
            adapter?.run {
                data.addAll(userPaxList)
                notifyDataSetChanged()
            }
        }

        adapter?.run {
            loadMoreComplete()
            // An empty page means there are no more pages, so load-more is ended.
            if (userPaxList.isEmpty()) {
                loadMoreEnd(true)
            }
            // The total data size is tested, not this page, so an empty later page still leaves
            // the list visible.
            if (data.size == 0) {
                this@queryContent.mEmptyView.visibility = View.VISIBLE
            } else {
                this@queryContent.mEmptyView.visibility = View.GONE
            }
        }
    }
}
