/*
 * Shows a paged, filterable list of books that can be drawn as a grid or a list, and opens a book
 * when it is tapped. Filter, sort and search changes go through reloadContent, which resets page
 * and clears the adapter, and then through queryContent, which picks the request. Each response
 * goes to onBooksLoaded, which builds the adapter on the first call and appends on later ones. The
 * grid or list choice is kept in the "pax_biz" preferences, so the screen reopens in the last
 * style. When the grid is used, its layout manager has to be rebuilt with a span lookup so that
 * special rows fill the whole width.
 */
package com.mobile.shannon.pax.discover.book

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.blankj.utilcode.util.KeyboardUtils
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.util.localized
import com.mobile.shannon.pax.widget.QuickSandFontEditText
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.base.BaseLayerDelegate
import kotlinx.coroutines.launch

class BooksActivity : PaxBaseActivity() {
    companion object {
        private val INITIAL_VALUE = 0
        /**
         * Handles one page of results. The first call creates the adapter, and later calls append
         * to it. The refresh spinner is stopped either way, so both a pull-to-refresh and a
         * load-more end here.
         */
        fun onBooksLoaded(activity: BooksActivity, contents: List<Book>) {
            activity.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
            val adapter = activity.listAdapter
            if (adapter == null) {
                // The adapter is built only once. It takes the empty view, the current style and
                // the load-more hook, and tapping an item opens the entry at that position in the
                // adapter's data.
                activity.listAdapter = BooksActivityListAdapter(contents.toMutableList<Any>()).apply {
                    setEmptyView(activity.emptyView)
                    layoutMode = activity.showType
                    setOnLoadMoreListener(BooksActivityRefreshListener(activity), activity.findViewById(R.id.mContentList))
                    setOnItemClickListener { _, _, position ->
                        val content = activity.listAdapter?.data?.get(position)
                        content?.let {
                            openReadFile(activity, it)
                        }
                    }
                }
                activity.findViewById<RecyclerView>(R.id.mContentList).adapter = activity.listAdapter
            } else {
                // Later pages are appended, not replaced, so the page counter and the adapter data
                // have to stay in step. reloadContent clears both before it asks for page 0 again.
                adapter.data.addAll(contents)
                adapter.notifyDataSetChanged()
            }
            // The adapter is sure to exist here, because the branch above creates it when it is
            // null.
            val currentAdapter = activity.listAdapter!!
            currentAdapter.loadMoreComplete()
            // An empty page marks the end of the data, so load-more stops asking for more pages.
            if (contents.isEmpty()) {
                currentAdapter.loadMoreEnd(true)
            }
        }
    }

    private var listAdapter: BooksActivityListAdapter? = null

    /**
     * Index of the next page to request. It starts at 0 and goes up by one after each page that
     * arrives through the filter path.
     */
    var page: Int = INITIAL_VALUE
    /**
     * When true, queryContent takes the keyword search path. The search box sets it, and no code
     * in this class sets it back to false.
     */
    var isLoading: Boolean = false
    var searchKeyword: String = ""
    var difficulty: Int = 0
    var length: Int = 0
    var difficultySortValue = "default"
    var language = "en"
    var bookType: String = "null"

    // Stored list style: 0 = grid, 1 = list
    var showType: Int = run {
        // SharedPrefsManager holds a single current preferences file. It is pointed at "pax_biz"
        // before the read so the value does not come from another file. setShowType repeats the
        // same switch before it writes.
        if (SharedPrefsManager.currentName != "pax_biz") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_biz", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentName = "pax_biz"
        }
        SharedPrefsManager.sharedPreferences.getInt("BOOK_LIST_SHOW_TYPE", 0)
    }
    private val title = "书籍列表页"

    /**
     * The view is built only the first time the adapter asks for it. The title gives the Chinese
     * text, or the English text on a non-Chinese locale.
     */
    private val emptyView by lazy {
        View.inflate(this, R.layout.view_empty, null).apply {
            findViewById<TextView>(R.id.mTitleTv).text = "没有符合条件的书籍".localized("No relevant books available.")
            findViewById<TextView>(R.id.mDescriptionTv).text = "".localized("")
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_books

    /**
     * The spinner is turned on before the first request, and onBooksLoaded turns it off when page
     * 0 arrives.
     */
    override fun initData() {
        findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
        queryContent()
    }

    override fun initViews() {
        // Without the extra, this holds the literal string "null", and updateFilterText compares
        // against that string to tell that no type filter is set.
        bookType = intent.getStringExtra("book_type") ?: "null"
        findViewById<View>(R.id.mBackBtn).setOnClickListener {
            finish()
        }
        // Opening search swaps the title bar for the search box and shows the keyboard. The cancel
        // handler and the back key handle the way back.
        findViewById<View>(R.id.mSearchBtn).setOnClickListener {
            findViewById<View>(R.id.mSearchContainer).visibility = View.VISIBLE
            findViewById<View>(R.id.mTitleContainer).visibility = View.GONE
            KeyboardUtils.showSoftInput(findViewById<QuickSandFontEditText>(R.id.mBooksSearchEt))
        }

        findViewById<View>(R.id.mCancelBtn).setOnClickListener(BooksActivityClickListener(this, 2))
        findViewById<View>(R.id.mChangeListStyleBtn).setOnClickListener {
            setShowType(if (showType == 0) 1 else 0)
        }
        // Only the IME search action is consumed here. Any other editor action returns false, so
        // the default handling still runs.
        findViewById<QuickSandFontEditText>(R.id.mBooksSearchEt).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(this)
                searchKeyword = v.text.toString()
                // Setting this flag before the reload sends that reload, and later load-more
                // calls, through the keyword search.
                isLoading = true
                reloadContent()
                // The event records only whether the keyword was empty, not the keyword itself.
                AnalysisTracker.reportEvent(AnalysisCategory.READ, AnalysisEvent.BOOK_READ_SEARCH_SEARCH, listOf(searchKeyword.isEmpty().toString()))
                true
            } else {
                false
            }
        }
        findViewById<LinearLayout>(R.id.mFilterLayout).setOnClickListener(BooksActivityClickListener(this, 4))
        findViewById<LinearLayout>(R.id.mDifficultySortLayout).setOnClickListener(BooksActivityClickListener(this, 5))
        updateFilterText()
        updateListLayout()
        // updateListLayout has just set a plain layout manager. This one replaces it so the grid
        // gets the full-width span lookup.
        findViewById<RecyclerView>(R.id.mContentList).apply {
            setHasFixedSize(true)
            layoutManager = if (showType == 0) {
                GridLayoutManager(this@BooksActivity, BottomSheetUtils.getColumnCount()).apply {
                    // Header, loading, footer and empty rows span the full width
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // A normal book cell takes one column, and a header, loading, footer or
                        // empty row takes every column. For example, with 3 columns the loading
                        // row at the bottom is 3 cells wide.
                        override fun getSpanSize(position: Int): Int {
                            val itemViewType = adapter?.getItemViewType(position)
                            return when (itemViewType) {
                                BaseQuickAdapter.HEADER_VIEW, BaseQuickAdapter.LOADING_VIEW, BaseQuickAdapter.FOOTER_VIEW, BaseQuickAdapter.EMPTY_VIEW -> BottomSheetUtils.getColumnCount()
                                else -> 1
                            }
                        }
                    }
                }
            } else {
                LinearLayoutManager(this@BooksActivity)
            }
        }

        findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).setOnRefreshListener(BooksActivityRefreshListener(this))
    }

    /**
     * A different JVM name keeps this function from clashing with the setter Kotlin generates for
     * the public showType property, which has the same signature.
     */
    @JvmName("saveShowType")
    fun setShowType(showType: Int) {
        this.showType = showType
        if (SharedPrefsManager.currentName != "pax_biz") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_biz", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentName = "pax_biz"
        }
        SharedPrefsManager.write(showType, "BOOK_LIST_SHOW_TYPE")
        updateListLayout()
        // updateListLayout already set a plain manager. The grid case is rebuilt here with the
        // span lookup, as in initViews, so special rows still fill the row.
        if (this.showType == 1) {
            findViewById<RecyclerView>(R.id.mContentList).layoutManager = LinearLayoutManager(this)
        } else {
            val contentList = findViewById<RecyclerView>(R.id.mContentList)
            contentList.layoutManager =
                GridLayoutManager(this, BottomSheetUtils.getColumnCount()).apply {
                    // Header, loading, footer and empty rows span the full width
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            val itemViewType = contentList.adapter?.getItemViewType(position)
                            return when (itemViewType) {
                                BaseQuickAdapter.HEADER_VIEW, BaseQuickAdapter.LOADING_VIEW, BaseQuickAdapter.FOOTER_VIEW, BaseQuickAdapter.EMPTY_VIEW -> BottomSheetUtils.getColumnCount()
                                else -> 1
                            }
                        }
                    }
                }
        }
    }

    /**
     * Receives the choice from the difficulty sort picker and shows its title in the sort label.
     * Any id other than 1 or 2 falls back to "default".
     */
    class DifficultySortListener(private val activity: BooksActivity) : (Int, String?) -> Unit {
        override fun invoke(selectedId: Int, itemSelectedTitle: String?) {
            activity.findViewById<QuickSandFontTextView>(R.id.mDifficultySortTv).text = itemSelectedTitle
            // Id 1 sends the string "true" and id 2 sends "false". Each choice reloads from page 0
            // and then reports the value that was sent.
            when (selectedId) {
                1 -> {
                    activity.difficultySortValue = "true"
                    activity.reloadContent()
                }
                2 -> {
                    activity.difficultySortValue = "false"
                    activity.reloadContent()
                }
                else -> {
                    activity.difficultySortValue = "default"
                    activity.reloadContent()
                }
            }
            AnalysisTracker.reportEvent(AnalysisCategory.READ, AnalysisEvent.BOOK_READ_DIFFICULTY_SORT_CHOOSE, listOf(activity.difficultySortValue))
        }
    }

    /**
     * The isLoading flag selects the source. When it is set, the next page comes from searchBooks
     * with searchKeyword. Otherwise it comes from searchBooks with no keyword and the current filter and sort
     * fields. Both ask for 20 items and advance page by one when the response arrives.
     */
    fun queryContent() {
        // The search path hands the work to SearchBooksTask together with this activity.
        if (isLoading) {
            isLoading = true
            launch(block = SearchBooksTask(this))
        } else {
            launch {
                // The filter path always sends an empty keyword and a page size of 20, along with
                // the current filter and sort fields. It advances page before onBooksLoaded, so
                // the next load-more asks for the following page.
                DiscoverController.searchBooks("", page, 20, difficulty, difficultySortValue, language, bookType, length) {
                    page += 1
                    onBooksLoaded(this@BooksActivity, it)
                }
            }
        }
    }

    fun reloadContent() {
        findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
        // The page count is reset before the request. Otherwise the reload would continue from the
        // old count and skip the first pages.
        page = INITIAL_VALUE
        listAdapter?.apply {
            data.clear()
            // The adapter keeps its existing list, which is now empty, so the next onBooksLoaded
            // takes the append branch on a cleared list.
            setNewData(data)
            notifyDataSetChanged()
        }
        queryContent()
    }

    fun updateFilterText() {
        var filterStr: String
        filterStr = when (language) {
            "zh" -> "中文书".localized("Chinese books")
            else -> "英文书".localized("English books")
        }
        // The plain language label stays only when difficulty, length and type all have their
        // unset values. Any one filter that is set switches to the built label.
        if (!(difficulty == 0
                && length == 0
                && bookType == "null")
        ) {
            // In Chinese the label is put together as difficulty, then length, then language, then
            // audio, then "书". For example, difficulty 2, length 3, language "zh" and bookType
            // "audio_book" give "中难度长篇中文有声书", while a value outside 1 to 3 adds nothing.
            if (isChinese()) {
                filterStr = StringBuffer("").apply {
                    append(
                        when (difficulty) {
                            1 -> {
                                "低难度"
                            }
                            2 -> {
                                "中难度"
                            }
                            3 -> {
                                "高难度"
                            }
                            else -> ""
                        }
                    )
                    append(
                        when (this@BooksActivity.length) {
                            1 -> {
                                "短篇"
                            }
                            2 -> {
                                "中篇"
                            }
                            3 -> {
                                "长篇"
                            }
                            else -> ""
                        }
                    )
                    append(
                        "中文".takeIf { language == "zh" } ?: "英文"
                    )
                    append(
                        "有声".takeIf { bookType == "audio_book" } ?: ""
                    )
                    append("书")
                }.toString()
            } else {
                filterStr = "Filtered"
            }
        }
        findViewById<QuickSandFontTextView>(R.id.mFilterTv).text = filterStr
    }

    private fun updateListLayout() {
        // showType 1 gives a list and any other value gives a grid. A grid set here has no span
        // lookup, so the callers that need one replace it right after.
        findViewById<RecyclerView>(R.id.mContentList).layoutManager = if (showType == 1) {
            LinearLayoutManager(this)
        } else {
            GridLayoutManager(this, BottomSheetUtils.getColumnCount())
        }
        // The adapter reads layoutMode for its rows, so the full refresh redraws the items that
        // are already shown in the new style.
        listAdapter?.apply {
            layoutMode = showType
            notifyDataSetChanged()
        }

        findViewById<ImageView>(R.id.mChangeListStyleBtn).apply {
            if (showType == 0) {
                setImageResource(R.drawable.ic_grid_view)
            } else {
                setImageResource(R.drawable.ic_list_view)
            }
        }
    }

    override fun getPageName() = title

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            // A back press while the search box is open acts like the cancel button and is
            // consumed, so the activity is not closed.
            if (findViewById<LinearLayout>(R.id.mSearchContainer).visibility == View.VISIBLE) {
                findViewById<QuickSandFontTextView>(R.id.mCancelBtn).callOnClick()
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // The exposure event is checked on every resume, not only when the screen is first
        // created.
        AnalysisTracker.checkSourceAndEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_BOOKS_ACTIVITY_EXPOSE)
    }

    /** The view of this screen with the given id, for the listeners split out of it. */
    fun findView(id: Int): View? = findViewById(id)

    /** The list of books, for the search box's handler. */
    val adapter: BooksActivityListAdapter? get() = listAdapter
}
