/*
 * Shows a user's featured marks as a paged list in a swipe-to-refresh view. Pages of ten are
 * fetched on IO through UserController.getUserFeaturedMarksStream using currentPage. The first
 * result creates the adapter; later pages are appended, and page 0 replaces the data. The
 * adapter's load-more listener bumps currentPage and calls initData. Pull-to-refresh and a
 * ReadMarkListUpdateEvent without a mark id reset to page 0. Events with an id only patch matching
 * rows. A private profile shows mPrivateBg and loads nothing.
 */
package com.mobile.shannon.pax.user.userpage

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import kotlinx.android.synthetic.main.fragment_user_thoughts.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.view.setGone
import app.ui.view.setVisible

class UserThoughtsFragment() : PaxBaseFragment() {

    companion object {
        private const val START_PAGE = 0
    }

    /**
     * Stays -1 unless the two-argument constructor is used.
     */
    var userId = -1L

    var thoughtsAdapter: UserThoughtsAdapter? = null

    /**
     * Zero-based page index sent with each request; load-more advances it and refreshList resets
     * it.
     */
    var currentPage = START_PAGE

    /**
     * Also the full-page size: a shorter result marks the end of the list.
     */
    val pageSize = 10

    private var isPrivateProfile = false

    /**
     * The empty constructor lets the framework create the fragment; this one sets the profile to
     * show.
     */
    constructor(userId: Long, isPrivateProfile: Boolean) : this() {
        this.userId = userId
        this.isPrivateProfile = isPrivateProfile
    }

    /**
     * Inflated on first use, so it needs the fragment attached to an activity.
     */
    val emptyView by lazy {
        View.inflate(requireActivity(), R.layout.view_empty, null).also {
            it.findViewById<TextView>(R.id.mTitleTv).text = PaxApplication.sApplication.getString(R.string.content_is_empty)
            it.findViewById<TextView>(R.id.mDescriptionTv).text = it.context.getString(R.string.content_is_empty_hint)
        }
    }

    override fun getLayoutId() = R.layout.fragment_user_thoughts

    override fun initData() {
        if (isPrivateProfile) return

        mSwipeRefreshLayout.isRefreshing = true
        launch {
            val posts = withContext(Dispatchers.IO) {
                UserController.getUserFeaturedMarksStream(userId.toString(), currentPage, pageSize)
            }
            mSwipeRefreshLayout.isRefreshing = false
            val adapter = thoughtsAdapter
            // No adapter yet means first load: the list is built from this page. Otherwise page >
            // 0 appends, and page 0 replaces.
            if (adapter == null) {
                thoughtsAdapter = UserThoughtsAdapter(posts.toMutableList()).apply {
                    setEmptyView(this@UserThoughtsFragment.emptyView)
                    // Increments before calling initData, so the request asks for the next page.
                    setOnLoadMoreListener({
                        currentPage++
                        initData()
                    }, mContentList)
                }
                mContentList.adapter = thoughtsAdapter
            } else if (currentPage > START_PAGE) {
                adapter.addData(posts)
            } else {
                adapter.setNewData(posts.toMutableList())
            }
            thoughtsAdapter?.loadMoreComplete()
            // A 7-item page ends loading; a full 10-item page allows one more request. If that
            // request returns 0 items, loading then ends.
            if (posts.size != pageSize) {
                // 加载完全部数据后显示没有更多数据
                thoughtsAdapter?.loadMoreEnd()
            }
        }
    }

    override fun initViews() {
        if (isPrivateProfile) {
            mPrivateBg.setVisible(true)
            mSwipeRefreshLayout.setGone(true)
        } else {
            mContentList.run {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(requireActivity())
            }

            mSwipeRefreshLayout.setOnRefreshListener {
                refreshList()
            }
        }
    }

    override fun getPageName(): String {
        return "UserThoughtsFragment"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadMarkListUpdateEvent(event: ReadMarkListUpdateEvent) {
        // Only non-null event fields overwrite a row; matching compares markId with the event id
        // converted to Int, and each match is redrawn.
        if (event.readMarkId != null) {
            thoughtsAdapter?.let { adapter ->
                adapter.data.forEachIndexed { index, it ->
                    if (it.markId == event.readMarkId?.toInt()) {
                        event.isLike?.let { value -> it.isLike = value }
                        event.likeCount?.let { value -> it.likeCount = value.toInt() }
                        event.replyCount?.let { value -> it.replyCount = value.toInt() }
                        adapter.notifyItemChanged(index)
                    }
                }
            }
        } else {
            refreshList()
        }
    }

    /**
     * Empties the adapter at once so stale rows vanish, then refetches page 0. With currentPage 0
     * the fetch takes the setNewData branch.
     */
    fun refreshList() {
        mSwipeRefreshLayout.isRefreshing = true
        currentPage = 0
        thoughtsAdapter?.run {
            data.clear()
            setNewData(data)
        }

        launch {
            val posts = withContext(Dispatchers.IO) {
                UserController.getUserFeaturedMarksStream(userId.toString(), currentPage, pageSize)
            }
            mSwipeRefreshLayout.isRefreshing = false
            val adapter = thoughtsAdapter
            if (adapter == null) {
                thoughtsAdapter = UserThoughtsAdapter(posts.toMutableList()).apply {
                    setEmptyView(this@UserThoughtsFragment.emptyView)
                    setOnLoadMoreListener({
                        currentPage++
                        initData()
                    }, mContentList)
                }
                mContentList.adapter = thoughtsAdapter
            } else if (currentPage > START_PAGE) {
                adapter.addData(posts)
            } else {
                adapter.setNewData(posts.toMutableList())
            }
            thoughtsAdapter?.loadMoreComplete()
            if (posts.size != pageSize) {
                // 加载完全部数据后显示没有更多数据
                thoughtsAdapter?.loadMoreEnd()
            }
        }
    }
}
