/*
 * Shows discover search results and lets the user narrow them by type without sending a new
 * request. `search` sets the spinner and resets the type label to "All", then calls
 * `DiscoverController.loadSearchTips`. Its callback stores the returned types in `searchTypes`,
 * caches the results in `allResults` and passes them to `updateResults`. `updateResults` wraps
 * each result in a row item and creates the adapter on the first call, then refills that same
 * adapter on later calls. `TypeSelectListener` reads `searchTypes` and filters `allResults` by the
 * chosen index, so a search must complete before a type can be picked.
 */
package com.mobile.shannon.pax.discover.search

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.shannon.pax.common.ClickHandler
import app.listeners.ClickListener
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.DiscoverSearchResponse
import com.mobile.shannon.pax.entity.file.DiscoverSearchResult
import com.mobile.shannon.pax.entity.file.DiscoverSearchType
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import kotlinx.coroutines.launch

class DiscoverSearchFragment : PaxBaseFragment() {
    var isLoadMore = false
    var adapter: DiscoverSearchAdapter? = null
    var searchKeyword = ""
    /**
     * Holds the complete result list of the latest search. Type filtering always starts from this
     * list and never from the rows currently shown.
     */
    val allResults = ArrayList<DiscoverSearchResult>()
    /**
     * `TypeSelectListener` indexes into this list, so its index must be valid for the types of the
     * latest response.
     */
    var searchTypes: List<DiscoverSearchType> = ArrayList()
    /**
     * `lazy` keeps the first value it builds. The empty view is inflated at most once, and only
     * when the fragment is attached.
     */
    private val emptyView by lazy {
        if (isAdded) {
            val view = View.inflate(requireActivity(), R.layout.view_empty, null)
            view.findViewById<TextView>(R.id.mTitleTv).text = getString(R.string.search_result_empty)
            view.findViewById<TextView>(R.id.mDescriptionTv).text = getString(R.string.search_result_empty_hint)
            view
        } else {
            null
        }
    }

    override fun getPageName(): String = "DiscoverSearchFragment"
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_discover_search

    override fun initData() {

    }

    override fun initViews() {
        requireView().findViewById<LinearLayoutCompat>(R.id.mListTypeLayout).setOnClickListener(ClickListener(11, this))
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.mContentList)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
        // Pull-to-refresh is turned off. The spinner only shows when `search` and `resetList` set
        // `isRefreshing`.
        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isEnabled = false
    }

    fun resetList() {
        view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = false
        // The adapter's own list is cleared and passed back to `setNewData`, which refreshes an
        // empty list.
        adapter?.let { adapter ->
            adapter.data.clear()
            adapter.setNewData(adapter.data)
        }
    }

    fun search(keywords: String?, isLoadMore: Boolean) {
        // Blank keywords or a detached fragment do nothing at all, and no analytics event is sent
        // in that case.
        if (!keywords.isNullOrBlank()) {
            if (isAdded) {
                searchKeyword = keywords
                // Only a new search sends a request. A load-more call only records the flag.
                if (!isLoadMore) {
                    view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = true

                    launch {
                        requireView().findViewById<QuickSandFontTextView>(R.id.mListTypeTv).text = "All"
                        DiscoverController.loadSearchTips(searchKeyword) { response ->
                            val it = response as DiscoverSearchResponse
                            view?.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = false
                            searchTypes = it.types ?: emptyList()

                            // The cache is replaced rather than added to, so results from an
                            // earlier keyword never mix with the new ones.
                            allResults.clear()
                            allResults.addAll(it.results ?: emptyList())
                            updateResults(it.results ?: emptyList())
                        }
                    }
                } else {
                    this.isLoadMore = isLoadMore
                }
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.APPLICATION, AnalysisEvent.MAIN_ACTIVITY_SEARCH_CONTENT)
            }
        }
    }

    private fun updateResults(list: List<DiscoverSearchResult>) {
        val searchList = ArrayList<DiscoverSearchItem>()
        // Results of type "divider" become divider rows (type 2). Every other result becomes a
        // card (type 1).
        list.forEach {
            when (it.type) {
                "divider" -> searchList.add(DiscoverSearchItem(2, it))
                else -> searchList.add(DiscoverSearchItem(1, it))
            }
        }
        // The adapter is created and attached on the first update only. Later updates change its
        // data in place and call `notifyDataSetChanged`.
        if (adapter == null) {
            adapter = DiscoverSearchAdapter(searchList).apply {
                this@DiscoverSearchFragment.emptyView?.let {
                    this.setEmptyView(it)
                }
                // A tap opens the result by its type; a row of an unknown type does nothing.
                setOnItemClickListener(ClickHandler(24, this, this@DiscoverSearchFragment))
            }
            requireView().findViewById<RecyclerView>(R.id.mContentList).adapter = adapter
        } else {
            adapter?.let { adapter ->
                adapter.data.clear()
                adapter.data.addAll(searchList)
                adapter.notifyDataSetChanged()
            }
        }
        adapter?.let {
            // Ends any load-more in progress, then marks that there is nothing more to load.
            // Passing true hides the load-more footer.
            it.loadMoreComplete()
            it.loadMoreEnd(true)
            it.let {
                // The empty view is shown only when the new list has no rows, for example after a
                // search with no results or a type filter that matches nothing.
                if (it.data.size == 0) {
                    emptyView?.visibility = View.VISIBLE
                } else {
                    emptyView?.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        const val defaultType = 0
    }

    /**
     * The `title` argument is not used. The label is taken from `searchTypes[index].showName`.
     */
    class TypeSelectListener(private val fragment: DiscoverSearchFragment) : (Int, String) -> Unit {

        override fun invoke(index: Int, title: String) {
            fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mListTypeTv).text = fragment.searchTypes[index].showName
            // The id "all" shows the whole cache. Any other id matches a result's `type` or its
            // `fileType`, so a type id "pdf" picks out share results whose `fileType` is "pdf".
            val results = if (fragment.searchTypes[index].id == "all") {
                fragment.allResults
            } else {
                fragment.allResults.filter {
                    it.type == fragment.searchTypes[index].id || it.fileType == fragment.searchTypes[index].id
                }
            }
            fragment.updateResults(results)
        }
    }

}
