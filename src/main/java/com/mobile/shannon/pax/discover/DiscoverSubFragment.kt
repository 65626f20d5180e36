/*
 * Base fragment for the discover tabs. Subclasses supply loadData, and this class decides when it
 * first runs, sets paging defaults, caches view lookups and handles scroll-to-top. mTag is saved
 * in onSaveInstanceState and read back in onCreate, and initViews uses it to choose pageSize.
 * getCachedView memoizes findViewById results until onDestroyView clears them, since cached views
 * would otherwise point into a destroyed view hierarchy.
 */
package com.mobile.shannon.pax.discover

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.event.ScrollToTopEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class DiscoverSubFragment : PaxBaseFragment() {
    var pageIndex = 0
    open var isDataLoaded = false
    var offset = 0

    private val viewCache = mutableMapOf<Int, View?>()

    var mTag = ""

    var pageSize = 20

    /**
     * Only pages with pageIndex below 5 load here, and isDataLoaded is set as soon as loadData
     * returns.
     */
    final override fun initData() {
        if (pageIndex < 5) {
            loadData()
            isDataLoaded = true
            Log.d("DiscoverDebug", "DiscoverSubFragment($pageIndex)($mTag) initData.")
        }
    }

    override fun initViews() {
        // Either of the two listed tags gets pages of 10; every other tag gets 20.
        pageSize = when (mTag) {
            "热门" -> 10
            "Hot" -> 10
            else -> 20
        }
        (getCachedView(R.id.mSwipeRefreshLayout) as SwipeRefreshLayout).apply {
            // Pull-to-refresh is turned off for every sub-page.
            isEnabled = false
        }
        view?.findViewById<RecyclerView>(R.id.mContentList)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireActivity())
        }
    }

    /**
     * Inflated once, with no parent, on first access; the same instance is reused after that.
     */
    val noMoreView: View by lazy {
        View.inflate(requireActivity(), R.layout.item_no_more, null)
    }

    override fun clearCache() {
        viewCache.clear()
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { bundle ->
            bundle.getString("m_tag")?.let {
                mTag = it
            }
        }
    }

    abstract fun loadData()

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveScrollToTopEvent(event: ScrollToTopEvent) {
        // Only events tagged discover scroll the list back to position 0.
        if (!event.tag.isNullOrBlank() && event.tag == "discover") {
            view?.findViewById<RecyclerView>(R.id.mContentList)?.apply {
                scrollToPosition(0)
            }
        }
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("m_tag", mTag)
    }

    open fun getCachedView(resId: Int): View? {
        // A lookup that finds nothing is not cached, so a later call tries findViewById again once
        // the view exists.
        return viewCache[resId] ?: run {
            view?.findViewById<View>(resId)?.apply {
                viewCache[resId] = this
            }
        }
    }

    open fun refresh() {
        // offset is set to 0 before the call, so loadData sees offset 0.
        offset = 0
        loadData()
    }
}
