/*
 * Shows a paged list of discover thoughts. loadData asks ReadController for the page at offset,
 * and QueryContentCallback builds or extends the adapter and advances offset. A
 * ReadMarkListUpdateEvent either patches matching rows in place or, without a mark id, reloads
 * from the first page.
 */
package com.mobile.shannon.pax.discover.thought

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.discover.DiscoverSubFragment
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMark
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DiscoverThoughtFragment : DiscoverSubFragment() {
    companion object {
        const val INITIAL_PAGE = 0
    }

    var adapter: DiscoverThoughtAdapter? = null

    override fun getPageName(): String = "DiscoverThoughtFragment"

    override fun getLayoutId(): Int = R.layout.fragment_discover_sub

    override fun loadData() {
        launch {
            ReadController.updateReadMarkStatus(offset, pageSize, QueryContentCallback(this@DiscoverThoughtFragment))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadMarkListUpdateEvent(event: ReadMarkListUpdateEvent) {
        if (event.readMarkId != null) {
            // Each row with the event's mark id receives only the fields the event carries, and
            // each such row is redrawn.
            adapter?.data?.forEachIndexed { index, it ->
                val m = it as ReadMark
                if (m.markId == event.readMarkId) {
                    event.isLike?.let { m.isLike = it }
                    event.likeCount?.let { m.likeCount = it.toInt() }
                    event.replyCount?.let { m.replyCount = it.toInt() }
                    adapter?.notifyItemChanged(index)
                }
            }
        } else {
            // The list is emptied but the adapter is kept, so QueryContentCallback appends the new
            // first page to it instead of building a new adapter; offset 0 makes that page the
            // first.
            view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = true
            offset = 0
            adapter?.let {
                it.data.clear()
                it.setNewData(it.data)
            }
            loadData()
        }
    }
}
