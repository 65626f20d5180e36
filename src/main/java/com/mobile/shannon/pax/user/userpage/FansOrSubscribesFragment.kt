/*
 * Shows a paged list of user rows for one user, with the list text picked by type ("fans",
 * "new_fans" or "subscribes"). initData and refreshData turn on the swipe spinner and then call
 * onLoadMoreRequested on a new FansOrSubscribesListener. initViews hands pull-to-refresh to the
 * same listener class. page and adapter are public. adapter is never assigned in this class, so
 * until other code sets it, the event handler and refreshData skip their list steps.
 */
package com.mobile.shannon.pax.user.userpage

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.event.SubscribeChangeEvent
import com.mobile.shannon.pax.util.isChinese
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FansOrSubscribesFragment(var type: String = "", var userId: Long = -1) : PaxBaseFragment() {

    var page = INITIAL_PAGE

    var adapter: FansAdapter? = null

    /**
     * This is a Lazy<View> rather than a delegated property, so callers read emptyView.value. The
     * view is inflated with the fragment's activity on the first read. Its title is picked by type
     * and language, e.g. type "new_fans" in English gives "No fans", and an unknown type gives
     * "Empty list".
     */
    val emptyView = lazy {
        val view = View.inflate(activity, R.layout.view_empty, null)

        val title = if (isChinese()) {
            when (type) {
                "fans", "new_fans" -> {
                    "粉丝列表为空"
                }
                "subscribes" -> {
                    "关注列表为空"
                }
                else -> {
                    "列表为空"
                }
            }
        } else {
            when (type) {
                "fans", "new_fans" -> {
                    "No fans"
                }
                "subscribes" -> {
                    "No subscribes"
                }
                else -> {
                    "Empty list"
                }
            }
        }
        view.findViewById<TextView>(R.id.mTitleTv).text = title
        view.findViewById<TextView>(R.id.mDescriptionTv).text = ""
        view
    }

    override fun getLayoutId(): Int = R.layout.fragment_fans
    override fun initData() {

        (findCachedView(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout)
                .run {
                    isRefreshing = true
                }

        FansOrSubscribesListener(this@FansOrSubscribesFragment).onLoadMoreRequested()
    }

    override fun initViews() {
        (findCachedView(R.id.mContentList) as RecyclerView)
                .run {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(requireActivity())
                }

        (findCachedView(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout)
                .run {
                    setOnRefreshListener(FansOrSubscribesListener(this@FansOrSubscribesFragment))
                }
    }

    override fun getPageName(): String = TAG

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Keeps follow state in step with a follow change. Every row whose uid matches gets status 1
     * on "add" or 0 on "cancel" and is redrawn in place. A match counts as handled even with
     * another event type. With no match, or no adapter, the whole list reloads from the first
     * page. Example: uid 42 "add" matching row 3 redraws only row 3, with no reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSubscribeChangeEvent(event: SubscribeChangeEvent) {
        var updated = false
        adapter?.let {
            it.data?.forEachIndexed { index, data ->
                if (data.uid == event.uid) {
                    when (event.type) {
                        "add" -> {
                            data.status = 1
                            it.notifyItemChanged(index)
                        }
                        "cancel" -> {
                            data.status = 0
                            it.notifyItemChanged(index)
                        }
                    }
                    updated = true
                }
            }
        }
        if (!updated) {
            refreshData()
        }
    }

    private val viewCache = HashMap<Int, View?>()

    /**
     * Looks each id up once in the current view and keeps the result; onDestroyView clears the map
     * so the next view is looked up afresh.
     */
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            view?.findViewById(id)
        }
    }

    override fun clearCache() {
        viewCache.clear()
    }

    fun refreshData() {
        (findCachedView(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout)
                .run {
                    isRefreshing = true
                }
        // Paging starts over, and the cleared list is handed back through setNewData so the
        // adapter shows it empty before the reload fills it.
        page = INITIAL_PAGE
        adapter?.apply {
            data.clear()
            setNewData(data)
        }

        FansOrSubscribesListener(this@FansOrSubscribesFragment).onLoadMoreRequested()
    }

    companion object {

        private val TAG = "FansOrSubscribesFragment"

        const val INITIAL_PAGE = 0
    }
}
