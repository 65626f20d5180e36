/*
 * Loads pages of discover items for the fragment's tag and shows them in a RecyclerView with a
 * skeleton placeholder and pull-to-refresh. loadData turns the refresh spinner on, maps the tag to
 * a query string and asks DiscoverController for the page at offset. The callback filters the
 * items, creates the adapter on the first page or appends to it afterwards, and stops the spinner.
 * refresh drops the adapter so the next result builds a new one. Found views are kept in a map
 * that is cleared when the view is destroyed.
 */
package com.mobile.shannon.pax.discover

import android.util.Log
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ethanhua.skeleton.R as SkeletonR
import com.ethanhua.skeleton.Skeleton
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.discover.recommend.DiscoverMultipleItemAdapter
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverInformationFlowResponse
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem
import com.mobile.shannon.pax.read.openReadFile

import kotlinx.coroutines.launch

open class DiscoverMultiTypeFragment : DiscoverSubFragment() {
    companion object {
        const val INITIAL_PAGE = 0
    }

    val tag2 = "DiscoverMultiTypeFragment"

    override fun getPageName() = tag2

    override fun getLayoutId() = R.layout.fragment_discover_sub
    var multiTypeAdapter: DiscoverMultipleItemAdapter? = null

    override fun initViews() {
        super.initViews()

        // Skeleton
        try {
            val mContentList = view?.findViewById<RecyclerView>(R.id.mContentList)
            // The !! makes a missing list throw, which the catch below turns into a log line
            // instead of a crash.
            Skeleton.bind(mContentList!!)
                .color(SkeletonR.color.shimmer_color)
                .load(R.layout.item_skeleton_discover)
                .shimmer(false)
                .angle(30)
                .frozen(true)
                .duration(1200)
                .count(1).show()
        } catch (e: Throwable) {
            Log.e("pitaya", "DiscoverFragment Skeleton error.")
        }
    }

    val viewCache2 = LinkedHashMap<Int, View>()

    override fun clearCache() {
        viewCache2.clear()
    }

    override fun getCachedView(id: Int): View? {
        var cached = viewCache2[id]
        if (cached == null) {
            // Looks the view up once and stores it; if the fragment has no view, returns null
            // without caching anything.
            cached = view?.findViewById(id) ?: return null
            viewCache2[id] = cached
        }
        return cached
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    private fun onLoadSearchResultsSucceed(response: DiscoverInformationFlowResponse) {
        // offset rises by one on every response, empty ones included, so the next loadData asks
        // for the following page.
        offset++

        val nodes = response.nodes
        val formattedList = arrayListOf<DiscoverItem>()
        if (!nodes.isNullOrEmpty()) {
            for (node in nodes) {
                // -1 marks an item type the list cannot show
                if (node.itemType != -1) {
                    formattedList.add(node)
                }
            }
        }
        if (multiTypeAdapter == null) {
            // The first page creates the adapter and wires scroll-to-end loading back into
            // loadData; later pages take the else branch.
            multiTypeAdapter = DiscoverMultipleItemAdapter(formattedList).apply {
                setOnLoadMoreListener(
                    {
                        loadData()
                    },
                    this@DiscoverMultiTypeFragment.view?.findViewById(R.id.mContentList)
                )
                setOnItemClickListener { adp, view, pos ->
                    requireActivity().openReadFile(formattedList[pos].metadata)
                }
            }
            view?.findViewById<RecyclerView>(R.id.mContentList)?.adapter = multiTypeAdapter
        } else {
            multiTypeAdapter!!.data.addAll(formattedList)
            multiTypeAdapter!!.notifyDataSetChanged()
        }

        multiTypeAdapter!!.loadMoreComplete()
        // An empty or null page ends paging and replaces any footers with noMoreView.
        if (nodes.isNullOrEmpty()) {
            multiTypeAdapter!!.loadMoreEnd(true)
            try {
                multiTypeAdapter!!.removeAllFooterView()
                multiTypeAdapter!!.addFooterView(noMoreView)
            } catch (e: Throwable) {
            }
        }

        // The spinner turned on in loadData is turned off here.
        view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = false
    }

    override fun loadData() {
        view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = true
        launch {
            // The tags listed here are sent as fixed query names; any other tag is sent unchanged.
            val info = when (mTag) {
                "热门" -> "new_recommend"
                "Hot" -> "new_recommend"
                "习语站" -> "Curated"
                else -> mTag
            }
            DiscoverController.loadSearchResults(offset, pageSize, info) { response ->
                onLoadSearchResultsSucceed(response)
            }
        }
    }

    override fun refresh() {
        // Clearing the adapter first makes the next successful load build a fresh adapter instead
        // of appending to the old data.
        multiTypeAdapter = null
        super.refresh()
    }
}
