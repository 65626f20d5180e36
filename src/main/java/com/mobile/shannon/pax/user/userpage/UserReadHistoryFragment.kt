/*
 * Shows a user's reading history in a pull-to-refresh list, or a placeholder when isPrivate is
 * set. In private mode, initViews shows mPrivateBg and hides the refresh layout, and initData
 * returns before loading anything. Otherwise queryContent runs in a coroutine started by initData
 * and refreshData, and pull-to-refresh is handed to ReadHistoryListener. page and adapter are
 * public, and adapter is not assigned in this class.
 */
package com.mobile.shannon.pax.user.userpage

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.discover.recommend.DiscoverMultipleItemAdapter
import app.ui.view.setGone
import app.ui.view.setVisible
import kotlinx.coroutines.launch

class UserReadHistoryFragment(var userId: Long = -1, var isPrivate: Boolean = false) : PaxBaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_user_read_history

    override fun initData() {
        if (isPrivate) {
            return
        }

        (findCachedView(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout)
                .run {
                    // The spinner is turned on before the first query is launched.
                    isRefreshing = true
                }

        launch { queryContent() }
    }

    override fun initViews() {
        if (isPrivate) {
            findCachedView(R.id.mPrivateBg).apply {
                setVisible(this as LinearLayout, true)
            }
            findCachedView(R.id.mSwipeRefreshLayout).apply {
                setGone(this as SwipeRefreshLayout, true)
            }
        } else {
            (findCachedView(R.id.mContentList) as RecyclerView)
                    .run {
                        setHasFixedSize(true)
                        layoutManager = LinearLayoutManager(requireActivity())
                    }

            (findCachedView(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout)
                    .run {
                        setOnRefreshListener(ReadHistoryListener(this@UserReadHistoryFragment))
                    }
        }
    }

    override fun getPageName(): String {
        return TAG
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Delegated lazy View built on first read. requireActivity throws if the fragment is not
     * attached at that moment, so it must be read while attached.
     */
    val emptyView: View by lazy {
        val view = View.inflate(requireActivity(), R.layout.view_empty, null)
        val title = PaxApplication.getInstance().getString(R.string.content_is_empty)
        view.findViewById<TextView>(R.id.mTitleTv).text = title
        view.findViewById<TextView>(R.id.mDescriptionTv).text = view.context.getString(R.string.content_is_empty_hint)
        view
    }

    private val viewCache = HashMap<Int, View?>()

    /**
     * Caches each id's lookup in the current view; onDestroyView clears the map for the next view.
     */
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            view?.findViewById(id)
        }
    }

    override fun clearCache() {
        viewCache.clear()
    }

    /**
     * Starts over from the first page: the spinner goes on, page resets, and the list is emptied
     * and redrawn before queryContent runs in a new coroutine.
     */
    fun refreshData() {
        (findCachedView(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout)
                .run {
                    isRefreshing = true
                }
        page = INITIAL_PAGE
        adapter?.apply {
            data.clear()
            setNewData(data)
            notifyDataSetChanged()
        }

        launch { queryContent() }
    }

    var adapter: DiscoverMultipleItemAdapter? = null
    var page = INITIAL_PAGE

    companion object {
        private val TAG = "UserReadHistoryFragment"

        const val INITIAL_PAGE = 0
    }

    val PAGE_SIZE = 10
}
