/*
 * Shows a paged list of question-type read marks in a RecyclerView and keeps it in step with
 * ReadMarkListUpdateEvent messages. loadData requests one page per call and either builds the
 * adapter on the first page or appends to it afterwards. The adapter's load-more listener calls
 * loadData again, so scrolling drives paging. Event handling edits the cached items in place where
 * it can and otherwise falls back to refresh, which drops the adapter so the next loaded page
 * starts a new list.
 */
package com.mobile.shannon.pax.discover.qa

import com.mobile.shannon.pax.common.ClickHandler
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.discover.DiscoverSubFragment
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.entity.read.ReadMarkReply
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class DiscoverQAFragment : DiscoverSubFragment() {

    override fun getPageName(): String = "DiscoverQAFragment"

    /**
     * Null means no page has been shown yet; loadData uses this to decide between building a new
     * list and appending.
     */
    private var adapter: QAListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_discover_sub
    }

    override fun loadData() {
        view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = true
        launch {
            // The start index comes from the page counter, e.g. offset 2 with pageSize 20 requests
            // items from 40.
            ReadController.queryReadMarks(filter = "all", start = offset * pageSize, limit = pageSize, markType = "question") {
                // The counter only advances when a result arrives, so a request that never calls
                // back does not skip a page.
                offset++
                val markList = it.marks ?: emptyList()
                (markList as? ArrayList<ReadMark>)?.removeAll { m -> m.markId == 0 }
                if (adapter == null) {
                    // The first page starts with a header item.
                    (markList as? ArrayList<ReadMark>)?.add(0, ReadMark("header"))
                    // The load-more listener re-enters loadData, which is what pulls in each
                    // following page.
                    adapter = QAListAdapter(markList).apply {
                        setOnLoadMoreListener({
                            loadData()
                        }, this@DiscoverQAFragment.view?.findViewById<RecyclerView>(R.id.mContentList))
                        setOnItemClickListener(ClickHandler(15, markList, this@DiscoverQAFragment))
                    }
                    view?.findViewById<RecyclerView>(R.id.mContentList)?.adapter = adapter
                } else {
                    // Later pages are appended to the existing data rather than replacing it.
                    adapter!!.data += markList
                    adapter!!.notifyDataSetChanged()
                }
                adapter!!.loadMoreComplete()
                // An empty page ends load-more and replaces any footer with the no-more view;
                // failures while swapping footers are swallowed.
                if (markList.isEmpty()) {
                    adapter!!.loadMoreEnd(true)
                    try {
                        adapter!!.removeAllFooterView()
                        adapter!!.addFooterView(noMoreView)
                    } catch (e: Throwable) {
                        // ignored
                    }
                }
                view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = false
            }
        }
    }

    override fun refresh() {
        // Clearing the adapter first makes the next page loaded after the base refresh build a
        // fresh list instead of appending.
        adapter = null
        super.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadMarkListUpdateEvent(event: ReadMarkListUpdateEvent) {
        // Events for other mark types are ignored; an unknown event type does nothing.
        if (event.readMarkType == "question") {
            when (event.type) {
                "create" -> {
                    refresh()
                }
                "delete" -> {
                    // Only the first item with a matching id is removed; if none matches, nothing
                    // changes.
                    val likeRemove =
                        adapter?.data?.find { l -> l.readMarkId() == event.readMarkId }
                    likeRemove?.let {
                        adapter?.data?.remove(it)
                        adapter?.notifyDataSetChanged()
                    }
                }
                "modify" -> {
                    // A full refresh stays pending if the item is missing, is not a ReadMark, or
                    // was found with unchanged content and not closed.
                    var needRefresh = true
                    val like = adapter?.data?.find { l -> l.readMarkId() == event.readMarkId }
                    like?.let { l ->
                        if (l is ReadMark) {
                            if (l.markContent != event.markContent) {
                                l.markContent = event.markContent
                                val position = adapter?.data?.indexOf(l) ?: -1
                                adapter?.notifyItemChanged(position)
                                needRefresh = false
                            }

                            // Only an explicit false removes the item; this also runs after a
                            // content update, so a changed and closed mark is updated and then
                            // removed.
                            if (l.isOpen == false) {
                                adapter?.data?.remove(l)
                                adapter?.notifyDataSetChanged()
                                needRefresh = false
                            }
                        }
                    }
                    if (needRefresh) {
                        refresh()
                    }
                }
                "reply" -> {
                    adapter?.data?.find { l -> l.readMarkId() == event.readMarkId }?.let { like ->
                        if (like is ReadMark) {
                            // The count rises even when the reply list is not an ArrayList and so
                            // gets no placeholder entry.
                            like.replyCount += 1

                            val replyList = like.replyList
                            val replyListMutable = replyList as? ArrayList<ReadMarkReply>
                            // The added reply holds only the current user's id and avatar, enough
                            // for the row to show a new reply.
                            replyListMutable?.add(
                                ReadMarkReply(
                                    uid = UserController.getUserId(),
                                    figureUrl = UserController.userInfo?.figureUrl
                                )
                            )
                            val position = adapter?.data?.indexOf(like) ?: -1
                            adapter?.notifyItemChanged(position)
                        }
                    }
                }
                "delete_reply" -> {
                    adapter?.data?.find { l -> l.readMarkId() == event.readMarkId }?.let { like ->
                        if (like is ReadMark) {
                            // This removes one reply by the current user on this mark, matching
                            // the count dropping by 1.
                            like.replyCount -= 1

                            val replyList = like.replyList
                            val replyListMutable = replyList as? ArrayList<ReadMarkReply>
                            // Only the first reply whose uid matches the current user is taken
                            // out.
                            val ownReply = replyListMutable?.find { r -> r.uid() == UserController.getUserId() }
                            ownReply?.let { replyListMutable?.remove(it) }
                            val position = adapter?.data?.indexOf(like) ?: -1
                            adapter?.notifyItemChanged(position)
                        }
                    }
                }
            }
        }
    }
}
