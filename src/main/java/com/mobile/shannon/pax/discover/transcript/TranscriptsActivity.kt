/*
 * Shows a paged grid or list of transcript sets, with an optional keyword search that switches
 * which controller call feeds the same adapter. queryContent fetches pages of 20, and its callback
 * advances pageIndex and hands the result to showTranscripts. The swipe-refresh and load-more
 * listeners re-enter through refreshContent and queryContent. showType holds the display mode, is
 * read from and written to the pax_biz preferences, and updateLayoutStyle applies it to the layout
 * manager, the adapter and the toggle icon.
 */
package com.mobile.shannon.pax.discover.transcript

import android.content.Context
import android.view.KeyEvent
import android.widget.ImageView
import com.mobile.shannon.pax.common.ClickHandler
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.collection.EditorActionHandler
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.TranscriptSet
import com.mobile.shannon.pax.widget.QuickSandFontEditText
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.base.BaseLayerDelegate
import kotlinx.android.synthetic.main.activity_transcripts.*
import kotlinx.coroutines.launch

class TranscriptsActivity : PaxBaseActivity() {
    override fun getLayoutId(): Int =
        R.layout.activity_transcripts
    override fun getPageName(): String = "剧本页"

    /**
     * Stays null until the first page arrives, and showTranscripts decides between creating and
     * appending by checking it. refreshContent keeps the adapter, so later pages append into the
     * cleared list.
     */
    var adapter: TranscriptActivityListAdapter? = null
    /**
     * Chooses the search endpoint in queryContent; the cancel action clears it together with
     * searchKeyword.
     */
    var searching = false
    var searchKeyword: String = ""

    /**
     * 0 shows a grid and 1 a single-column list; the toggle flips between these two.
     */
    var showType: Int = 0
    private var pageIndex: Int = INITIAL_PAGE

    /**
     * Runs at construction, before initViews, so showType already holds the saved mode when the
     * first layout manager is built.
     */
    init {
        // 确保使用 pax_biz 这份 SharedPreferences
        if (SharedPrefsManager.spName != "pax_biz") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_biz", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.spName = "pax_biz"
        }
        showType = SharedPrefsManager.sharedPreferences.getInt("TRANSCRIPT_LIST_SHOW_TYPE", 0)
    }

    public override fun initViews() {
        // The codes 0 to 3 select back, open search, cancel search and layout toggle in
        // TranscriptsClickListener.
        mBackBtn.setOnClickListener(TranscriptsClickListener(this, 0))
        findViewById<ImageView>(R.id.mSearchBtn).setOnClickListener(TranscriptsClickListener(this, 1))
        findViewById<QuickSandFontTextView>(R.id.mCancelBtn).setOnClickListener(TranscriptsClickListener(this, 2))
        findViewById<ImageView>(R.id.mChangeListStyleBtn).setOnClickListener(TranscriptsClickListener(this, 3))
        findViewById<QuickSandFontEditText>(R.id.mTranscriptSearchEt).setOnEditorActionListener(EditorActionHandler(4, this))

        updateLayoutStyle()

        mContentList.run {
            setHasFixedSize(true)
            layoutManager = if (showType == 0) {
                GridLayoutManager(this@TranscriptsActivity, BottomSheetUtils.visibleItemNum())
            } else {
                LinearLayoutManager(this@TranscriptsActivity)
            }
        }

        mSwipeRefreshLayout.setOnRefreshListener(TranscriptsRefreshListener(this))
    }

    public override fun initData() {
        // The spinner is turned on here because the first load does not come from a swipe;
        // showTranscripts turns it off.
        mSwipeRefreshLayout.isRefreshing = true
        queryContent()
    }

    fun changeShowType(type: Int) {
        showType = type
        // 确保使用 pax_biz 这份 SharedPreferences
        if (SharedPrefsManager.spName != "pax_biz") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_biz", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.spName = "pax_biz"
        }
        SharedPrefsManager.putAndApply(type, "TRANSCRIPT_LIST_SHOW_TYPE")
        updateLayoutStyle()

        if (type == 1) {
            // 列表
            mContentList.layoutManager = LinearLayoutManager(this)
        } else {
            mContentList.layoutManager = GridLayoutManager(this, BottomSheetUtils.visibleItemNum())
        }
    }

    // 查询剧本列表
    fun queryContent() {
        if (searching) {
            searching = true
            launch {
                // pageIndex only advances inside the callback, so a request that never calls back
                // leaves the same page to be asked for again.
                DiscoverController.loadTranscripts(pageIndex, 20, searchKeyword) { transcriptList ->
                    pageIndex++
                    showTranscripts(transcriptList as List<TranscriptSet>)
                }
            }
        } else {
            launch {
                DiscoverController.loadTranscriptList(pageIndex, 20) { transcriptList ->
                    pageIndex++
                    showTranscripts(transcriptList as List<TranscriptSet>)
                }
            }
        }
    }

    /**
     * Each arriving page turns off the refresh spinner and completes the load-more cycle. Paging
     * ends only on an empty page, so with 45 results in pages of 20, 20 and 5, one more request is
     * made and its empty reply stops it.
     */
    private fun showTranscripts(list: List<TranscriptSet>) {
        mSwipeRefreshLayout.isRefreshing = false
        if (null == adapter) {
            adapter = TranscriptActivityListAdapter(list.toMutableList()).apply {
                layoutMode = showType
                setOnLoadMoreListener(TranscriptsRefreshListener(this@TranscriptsActivity), mContentList)
                setOnItemClickListener(ClickHandler(27, this@TranscriptsActivity, this))
            }
            mContentList.adapter = adapter
        } else {
            adapter!!.run {
                data.addAll(list)
                notifyDataSetChanged()
            }
        }

        adapter!!.run {
            loadMoreComplete()
            if (list.isEmpty()) {
                loadMoreEnd(true)
            }
        }
    }

    // 刷新页面内容
    fun refreshContent() {
        mSwipeRefreshLayout.isRefreshing = true
        // Resetting to page 0 before queryContent makes the next result refill the emptied adapter
        // from the start.
        pageIndex = INITIAL_PAGE
        adapter?.run {
            data.clear()
            setNewData(data)
            notifyDataSetChanged()
        }
        queryContent()
    }

    /**
     * showType 1 gives a linear list and any other value a grid whose column count comes from
     * BottomSheetUtils.visibleItemNum(). The adapter is told the mode and rebound so its items
     * redraw in the new style.
     */
    fun updateLayoutStyle() {
        if (showType == 1) {
            mContentList.layoutManager = LinearLayoutManager(this)
        } else {
            mContentList.layoutManager = GridLayoutManager(this, BottomSheetUtils.visibleItemNum())
        }

        adapter?.run {
            layoutMode = showType
            notifyDataSetChanged()
        }

        if (showType == 0) {
            findViewById<ImageView>(R.id.mChangeListStyleBtn).setImageResource(R.drawable.ic_grid_view)
        } else {
            findViewById<ImageView>(R.id.mChangeListStyleBtn).setImageResource(R.drawable.ic_list_view)
        }
    }

    /**
     * While the search box is visible, Back is routed through the cancel button and the event is
     * consumed. This resets the search state and reloads the full list; otherwise default handling
     * applies.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                if (mSearchContainer.isVisible) {
                    findViewById<QuickSandFontTextView>(R.id.mCancelBtn).callOnClick()
                    return true
                }
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, so returning to this page reports the exposure again.
        AnalysisTracker.checkSourceAndEvent(
            AnalysisCategory.DISCOVER,
            AnalysisEvent.DISCOVER_TELEPLAYS_ACTIVITY_EXPOSE
        )
    }

    companion object {
        const val INITIAL_PAGE = 0
    }

    // The names the search box's handler uses for the paging and the keyword-search flag.

    var page: Int
        get() = pageIndex
        set(value) {
            pageIndex = value
        }

    /**
     * Reads and writes searching, so setting it true makes the next queryContent use the keyword
     * search.
     */
    var isLoading: Boolean
        get() = searching
        set(value) {
            searching = value
        }
}
