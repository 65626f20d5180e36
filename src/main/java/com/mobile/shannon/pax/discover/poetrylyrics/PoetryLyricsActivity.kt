/*
 * Shows a paged list of poems fetched from DiscoverController, 20 per request, with
 * swipe-to-refresh, scroll-to-load-more and a search mode. pageIndex, keyword and isSearching are
 * shared state: loadPoems reads them, ToolbarClickListener sets the search ones, and refreshPoems
 * rewinds pageIndex and empties the adapter before loading again. Each fetched page goes to
 * updateList, which creates the adapter for the first page and appends to it after that.
 */
package com.mobile.shannon.pax.discover.poetrylyrics

import com.mobile.shannon.pax.read.openReadFile
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.collection.EditorActionHandler
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.common.Poem
import kotlinx.android.synthetic.main.activity_poetry_lyrics.*
import kotlinx.coroutines.launch

class PoetryLyricsActivity : PaxBaseActivity() {

    /**
     * Null until the first page arrives; updateList creates it then and reuses it for every later
     * page.
     */
    var adapter: PoetryLyricsActivityListAdapter? = null
    /**
     * Page to request next; starts at 0 and goes up by one each time a page is handed back.
     */
    var pageIndex = DEFAULT_INDEX
    var keyword: String = ""
    var isSearching = false

    override fun getLayoutId() = R.layout.activity_poetry_lyrics

    override fun initData() {
        mSwipeRefreshLayout.isRefreshing = true
        loadPoems()
    }

    override fun initViews() {
        mBackBtn.setOnClickListener(ToolbarClickListener(this, 0))
        mSearchBtn.setOnClickListener(ToolbarClickListener(this, 1))
        mCancelBtn.setOnClickListener(ToolbarClickListener(this, 2))

        mPoemSearchEt.setOnEditorActionListener(EditorActionHandler(2, this))

        mContentList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@PoetryLyricsActivity)
        }
        mSwipeRefreshLayout.setOnRefreshListener(PoemListListener(this))
    }

    override fun getPageName() = "精选列表页"

    /**
     * Only the keyword differs between the two branches; in both, pageIndex is advanced inside the
     * callback, after the request returns.
     */
    fun loadPoems() {
        if (isSearching) {
            isSearching = true
            launch {
                DiscoverController.loadPoetryLyrics(pageIndex, PAGE_SIZE, keyword) {
                    pageIndex++
                    updateList(this@PoetryLyricsActivity, it as List<Poem>)
                }
            }
        } else {
            launch {
                // The plain list is every poem: the search with a blank keyword.
                DiscoverController.loadPoetryLyrics(pageIndex, PAGE_SIZE, "") {
                    pageIndex++
                    updateList(this@PoetryLyricsActivity, it as List<Poem>)
                }
            }
        }
    }

    fun refreshPoems() {
        mSwipeRefreshLayout.isRefreshing = true
        // Rewinding the page and emptying the rows first makes the new first page replace the old
        // list instead of being appended to it.
        pageIndex = DEFAULT_INDEX
        adapter?.let {
            it.data.clear()
            it.setNewData(it.data)
            it.notifyDataSetChanged()
        }
        loadPoems()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // While the search bar is open, Back closes search through the cancel button's handler and
        // the event is consumed, so the activity stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.action == KeyEvent.ACTION_UP) && mSearchContainer.visibility == View.VISIBLE) {
            mCancelBtn.callOnClick()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    companion object {
        private const val DEFAULT_INDEX = 0
        private const val PAGE_SIZE = 20

        /**
         * Stops the refresh spinner and adds one page to the list. Only an empty page calls
         * loadMoreEnd, so a page of 7 poems still leaves load-more on, and the end is reached when
         * a later request returns nothing.
         */
        private fun updateList(activity: PoetryLyricsActivity, poemList: List<Poem>) {
            activity.apply {
                mSwipeRefreshLayout.isRefreshing = false
                val _adapter = adapter
                if (_adapter == null) {
                    adapter = PoetryLyricsActivityListAdapter(poemList).apply {
                        // Set here rather than in initViews because the adapter exists only once
                        // the first page has arrived.
                        setOnLoadMoreListener(PoemListListener(activity), mContentList)
                        setOnItemClickListener { _, _, position ->
                            openReadFile(activity, data[position])
                        }
                    }
                    mContentList.adapter = adapter
                } else {
                    _adapter.apply {
                        data.addAll(poemList)
                        notifyDataSetChanged()
                    }
                }
                adapter!!.apply {
                    loadMoreComplete()
                    if (poemList.isEmpty()) {
                        loadMoreEnd(true)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen reports the exposure event again.
        AnalysisTracker.checkSourceAndEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_POEMS_ACTIVITY_EXPOSE)
    }
}
