/*
 * Lists samples page by page, either filtered by list type or by keyword search, in a grid or a
 * linear list chosen by a saved preference. initData starts a tag fetch and the first page
 * together, and each page's callback bumps pageIndex before handing the page to onSamplesLoaded,
 * which builds the adapter on the first page and appends on later ones. refreshSamples resets
 * pageIndex and empties the adapter before querying again, so type changes and pull-to-refresh
 * restart from page zero. While isSearching is true, queryContent and load-more go to keyword
 * search. The layout choice is kept in listShowType, read in init and saved under
 * SAMPLE_LIST_SHOW_TYPE in the pax_biz store.
 */
package com.mobile.shannon.pax.discover.sample

import android.content.Context
import android.view.KeyEvent
import android.view.View
import com.mobile.shannon.pax.common.ClickHandler
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.collection.EditorActionHandler
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.common.Sample
import com.mobile.shannon.pax.entity.study.StudyRecord
import com.mobile.shannon.pax.study.StudyRecordActivity
import com.mobile.shannon.base.BaseLayerDelegate
import kotlinx.android.synthetic.main.activity_samples.*
import kotlinx.coroutines.launch

open class SamplesActivity : StudyRecordActivity() {

    companion object {
        /**
         * The page every fresh load starts from; refreshSamples puts pageIndex back to it.
         */
        private const val INITIAL_PAGE_INDEX = 0
    }

    /**
     * Stays null until the first page arrives, so updateListLayout and refreshSamples reach it
     * only through safe calls.
     */
    var listAdapter: SamplesActivityListAdapter? = null
    /**
     * Next page to request; each load callback increments it, so after two pages arrive it is 2.
     */
    var pageIndex = INITIAL_PAGE_INDEX
    /**
     * Set by searchSamples; while true, queryContent runs the keyword search instead of the plain
     * type listing.
     */
    var isSearching = false
    override fun getPageName() = "范文页"
    var searchKeyword = ""
    var listTypes: List<String> = mutableListOf("All")
    var currentListType = "All"

    final override fun getLayoutId(): Int {
        return R.layout.activity_samples
    }

    final override fun initData() {
        // The spinner stays on until onSamplesLoaded turns it off.
        mSwipeRefreshLayout.isRefreshing = true
        launch {
            GetSampleTagsCoroutine(this@SamplesActivity).getSampleTags()
        }
        queryContent()
    }

    override fun initViews() {
        // Each button shares one listener class, and the number passed selects that button's
        // action.
        mBackBtn.setOnClickListener(SamplesClickListener(this, 0))
        mSearchBtn.setOnClickListener(SamplesClickListener(this, 1))
        mCancelBtn.setOnClickListener(SamplesClickListener(this, 2))
        mChangeListStyleBtn.setOnClickListener(SamplesClickListener(this, 3))
        mSearchEt.setOnEditorActionListener(EditorActionHandler(3, this))
        mListTypeTv.setOnClickListener(SamplesClickListener(this, 4))
        // This already sets a layout manager and the icon; the manager set just below replaces it,
        // and both agree for 0 and 1, while any other value ends up linear here.
        updateListLayout()
        mContentList.setHasFixedSize(true)
        val layoutManager = if (listShowType == 0) {
            GridLayoutManager(this, BottomSheetUtils.layoutMode)
        } else LinearLayoutManager(this)
        mContentList.layoutManager = layoutManager
        mSwipeRefreshLayout.setOnRefreshListener(LoadMoreRefreshListener(this))
    }

    /**
     * 0 means grid with BottomSheetUtils.layoutMode columns, 1 means a linear list; it starts as
     * the saved value, 0 if none.
     */
    var listShowType: Int

    /**
     * Runs during construction, before the activity has a context, so the store is opened through
     * the application object.
     */
    init {
        // Switch the shared preferences store to the biz file before reading from it
        if (SharedPrefsManager.spName != "pax_biz") {
            // SharedPrefsManager holds one global store that other code points at pax_user, so it
            // is pointed back at pax_biz before reading.
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_biz", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.spName = "pax_biz"
        }
        listShowType = SharedPrefsManager.sharedPreferences.getInt("SAMPLE_LIST_SHOW_TYPE", 0)
    }

    /**
     * Renamed for the JVM because the property's own setter already takes the name
     * setListShowType; plain assignment to the property does not persist or relayout.
     */
    @JvmName("saveListShowType")
    fun setListShowType(listShowType: Int) {
        // This assignment goes through the property setter, not this function, so it does not
        // recurse.
        this.listShowType = listShowType
        if (SharedPrefsManager.spName != "pax_biz") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_biz", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.spName = "pax_biz"
        }
        SharedPrefsManager.putAndApply(listShowType, "SAMPLE_LIST_SHOW_TYPE")
        updateListLayout()
        // Same manager choice as updateListLayout just made, so the list ends with the same kind
        // of manager.
        val layoutManager = if (listShowType == 1) {
            LinearLayoutManager(this)
        } else GridLayoutManager(this, BottomSheetUtils.layoutMode)
        mContentList.layoutManager = layoutManager
    }

    /**
     * On the first page the adapter is created, bound to the list and given the load-more and
     * item-click handlers; later pages are appended to its data.
     */
    open fun onSamplesLoaded(list: List<Sample>) {
        mSwipeRefreshLayout.isRefreshing = false
        if (listAdapter == null) {
            listAdapter = SamplesActivityListAdapter(list).apply {
                listStyle = listShowType
                setOnLoadMoreListener(LoadMoreRefreshListener(this@SamplesActivity), mContentList)
                // Item taps go through ClickHandler with code 21, which also receives this
                // adapter.
                setOnItemClickListener(ClickHandler(21, this@SamplesActivity, this))
            }
            mContentList.adapter = listAdapter
        } else {
            listAdapter?.let {
                // Appending in place keeps items already shown and adds the new page after them.
                it.data.addAll(list)
                it.notifyDataSetChanged()
            }
        }
        // The adapter is non-null here because either branch above leaves it set.
        listAdapter!!.loadMoreComplete()
        if (list.isEmpty()) {
            // An empty page marks the end, so load-more stops asking for further pages.
            listAdapter!!.loadMoreEnd(true)
        }
    }

    open fun queryContent() {
        if (isSearching) {
            searchSamples()
        } else {
            launch {
                // Requests 20 samples of the current type at pageIndex; the callback result is
                // cast to a sample list.
                DiscoverController.loadSampleList(currentListType, pageIndex, 20, {
                    // Incremented even when the page is empty, before the page is shown.
                    pageIndex++
                    onSamplesLoaded(it as List<Sample>)
                })
            }
        }
    }

    fun refreshSamples() {
        mSwipeRefreshLayout.isRefreshing = true
        // Back to page zero so the next query starts the list over.
        pageIndex = INITIAL_PAGE_INDEX
        listAdapter?.apply {
            // Clearing and resetting the data empties the visible list before the new first page
            // is appended.
            data.clear()
            setNewData(data)
            notifyDataSetChanged()
        }
        queryContent()
    }

    open fun searchSamples() {
        // Setting the flag here makes later load-more calls through queryContent keep paging the
        // same search.
        isSearching = true
        launch {
            // Searches searchKeyword within currentListType, 20 per page, with the same paging as
            // the type listing.
            DiscoverController.loadSampleDetail(searchKeyword, currentListType, pageIndex, 20, {
                pageIndex++
                onSamplesLoaded(it as List<Sample>)
            })
        }
    }

    fun updateListLayout() {
        // 1 gives a linear list and any other value a grid.
        val layoutManager = if (listShowType == 1) {
            LinearLayoutManager(this)
        } else GridLayoutManager(this, BottomSheetUtils.layoutMode)
        mContentList.layoutManager = layoutManager
        // The adapter reads listStyle at bind time, so it is updated and all rows rebound to the
        // new shape.
        listAdapter?.apply {
            listStyle = listShowType
            notifyDataSetChanged()
        }
        mChangeListStyleBtn.apply {
            // A grid shows ic_grid_view; anything else shows ic_list_view.
            if (listShowType == 0) {
                this.setImageResource(R.drawable.ic_grid_view)
            } else setImageResource(R.drawable.ic_list_view)
        }
    }

    final override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Back while the search bar is open acts like the cancel button and consumes the key
        // instead of leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && mSearchContainer.visibility == View.VISIBLE) {
            mCancelBtn.callOnClick()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        AnalysisTracker.checkSourceAndEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_SAMPLES_ACTIVITY_EXPOSE)
    }

    /**
     * This page keeps no study record.
     */
    override fun getStudyRecord(): StudyRecord? {
        return null
    }

    /** The list of samples, for the search box's handler. */
    val adapter: SamplesActivityListAdapter? get() = listAdapter

    // The names the search box's handler uses for the paging, the list and the keyword search.

    var page: Int
        get() = pageIndex
        set(value) {
            // Setting the page sets the same counter the loads use, so the handler can reset
            // paging before a search.
            pageIndex = value
        }

    /**
     * Loading from the search box's handler always runs the keyword search and sets isSearching.
     */
    fun loadData() = searchSamples()
}
