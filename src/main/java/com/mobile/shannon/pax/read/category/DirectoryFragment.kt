/*
 * Shows a book's table of contents next to the reader and runs a literal full-text search over the
 * loaded book content. initData fetches the directory through ReadController. An empty result
 * falls back to a flat CategoryItemAdapter of partNum indices, and a non-empty one uses an
 * ExpandableCategoryItemAdapter over the nested catalogues; after that, the host activity's
 * current part or offset is highlighted. A search reads searchKeyword, so setSearchKeyword must
 * run before searchBook or searchFullText. Matches go to DocSearchFullTextResultListAdapter, whose
 * rows request chapter titles through GetChapterTextEvent, which onReceiveGetChapterTextEvent
 * handles.
 */
package com.mobile.shannon.pax.read.category

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.mobile.shannon.base.activity.BaseFragment
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.collection.EditorActionHandler
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.BookSearchTextEvent
import com.mobile.shannon.pax.entity.event.GetChapterTextEvent
import com.mobile.shannon.pax.entity.read.BookCatalogue
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mobile.shannon.pax.entity.read.SearchBookResult
import com.mobile.shannon.pax.media.audioplay.CenterLinearLayoutManager
import com.mobile.shannon.pax.read.bookread.BookReadActivity
import com.mobile.shannon.pax.read.bookread.BookReadActivityNew
import com.mobile.shannon.pax.read.bookread.BookReadUserInfoReceiver
import com.mobile.shannon.pax.util.dialog.DialogUtil

import kotlinx.android.synthetic.main.fragment_doc_category.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.ArrayList
import java.util.regex.Pattern

/**
 * DirectoryFragment
 *
 * 书籍目录的显示与全文搜索.
 *
 */

class DirectoryFragment : BaseFragment() {

    companion object {
        private const val INITIAL_INDEX = 0
    }

    /**
     * 构建类目索引
     * Index 0 => Chapter 1
     * Index 1 => Chapter 2
     * .....................
     */
    var categoryAdapter: CategoryItemAdapter? = null

    /**
     * 构建带嵌套类目的类目索引
     * [0] => Chapter 1
     *      [0.0] => Chapter 1.0
     *          [0.0.0] => Chapter 1.0.0
     *      [0.1] => Chapter 1.1
     * [1] => Chapter 2
     */
    var expandableAdapter: ExpandableCategoryItemAdapter? = null

    /**
     * Created in initViews and holds SearchBookResult rows; it is exposed read-only through
     * adapter.
     */
    private var searchResultAdapter: DocSearchFullTextResultListAdapter? = null

    /**
     * Top-level directory entries, null until the query returns; whether the list is empty decides
     * which catalogue adapter is built.
     */
    private var catalogues: List<BookCatalogue>? = null

    /**
     * Rebuilt on every getChapterTextForPosition call as a preorder walk of up to three levels.
     */
    private var flatCatalogues: ArrayList<BookCatalogue>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_doc_category
    }

    override fun initViews() {
        mSearchFullTextEt.apply {

            addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(s: Editable?) {
                    // Only a blank box, including one that holds only spaces, acts here: it resets
                    // the keyword, swaps back to the catalogue list and posts a
                    // BookSearchTextEvent with a null keyword. Non-blank edits start no search.
                    if (s.toString().isBlank()) {
                        searchKeyword = ""
                        mSearchResultList.visibility = View.GONE
                        mCategoryList.visibility = View.VISIBLE
                        EventBus.getDefault().post(BookSearchTextEvent(null))
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            setOnEditorActionListener(EditorActionHandler(6, this@DirectoryFragment))
        }

        mReportErrorBtn.setOnClickListener {
            ToastUtil.instance.showToast("The feature of reporting error is under construction.", false)
        }

        mSearchResultList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)

            val itemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
            // If the drawable cannot be loaded, the decoration keeps its default divider.
            activity?.getDrawable(R.drawable.shape_divider_light_gray)?.let {
                itemDecoration.setDrawable(it)
            }
            addItemDecoration(itemDecoration)

            searchResultAdapter = DocSearchFullTextResultListAdapter(ArrayList())
            searchResultAdapter?.apply {
                setOnItemClickListener(com.mobile.shannon.pax.common.ListListener(18, this))
                // All matches arrive in one setNewData call, so a load-more request just ends
                // paging.
                setOnLoadMoreListener({ searchResultAdapter?.loadMoreEnd() }, mSearchResultList)
            }
            adapter = searchResultAdapter
        }
    }

    override fun initData() {
        launch {
            ReadController.queryBookDirectory(BookReadUserInfoReceiver.currentBook.id(), { list ->
                if (!isAdded) return@queryBookDirectory
                catalogues = list
                // Example: with no catalogue and partNum 3, the list gets rows 0, 1 and 2,
                // labelled Chapter 1 to Chapter 3.
                if (catalogues.isNullOrEmpty()) {
                    mCategoryList.layoutManager = CenterLinearLayoutManager(requireActivity())
                    categoryAdapter = CategoryItemAdapter(ArrayList<Int?>().apply {
                        for (i in 0 until BookReadUserInfoReceiver.currentBook.partNum) {
                            add(i)
                        }
                    })
                    categoryAdapter?.apply { setOnItemClickListener(com.mobile.shannon.pax.common.ListListener(17, this)) }
                    mCategoryList.adapter = categoryAdapter
                } else {
                    mCategoryList.layoutManager = LinearLayoutManager(requireActivity())
                    expandableAdapter = ExpandableCategoryItemAdapter(catalogues?.toMutableList<MultiItemEntity>())
                    mCategoryList.adapter = expandableAdapter
                }

                // BookReadActivity reports a part index, and BookReadActivityNew reports a
                // position that highlightPage maps to a part.
                if (requireActivity() is BookReadActivity) {
                    highlightPart((requireActivity() as? BookReadActivity)?.currentPartIndex2)
                } else if (requireActivity() is BookReadActivityNew) {
                    highlightPage((requireActivity() as? BookReadActivityNew)?.currentOffset)
                    (requireActivity() as? BookReadActivityNew)?.pagerAdapter?.notifyDataSetChanged()
                }
            })
        }
    }

    /**
     * Collects the titles of every flattened entry whose contains() accepts position, parents
     * before children, each followed by a space. For example, a parent "Part I" and a child "Ch 2"
     * that both match give "Part I Ch 2 ". A negative position, a missing catalogue or no match
     * returns the book title instead.
     */
    fun getChapterTextForPosition(position: Int): String {
        val defaultValue = BookReadUserInfoReceiver.currentBook.title()
        if (position < 0) {
            return defaultValue
        }
        if (catalogues.isNullOrEmpty()) {
            return defaultValue
        }
        // Entries below the third level are not visited.
        val toTraverse = ArrayList<BookCatalogue>()
        catalogues?.forEach {
            toTraverse.add(it)
            it.children?.forEach {
                toTraverse.add(it)
                it.children?.forEach {
                    toTraverse.add(it)
                }
            }
        }
        flatCatalogues = toTraverse
        val buffer = StringBuffer("")
        flatCatalogues?.forEach {
            if (it.contains(position)) {
                buffer.append(it.title + " ")
            }
        }
        return if (buffer.toString().isBlank()) defaultValue else buffer.toString()
    }

    /**
     * Set by setSearchKeyword and cleared when the box is emptied; searchBook reads it once its IO
     * block starts.
     */
    private var searchKeyword: String = ""

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The expandable adapter receives the raw position as its selection. The flat adapter receives
     * the pageNo of the part that getPartByPosition returns and scrolls to it. If no part is
     * found, the flat selection becomes null, so no row is highlighted and the list does not
     * scroll.
     */
    private fun highlightPage(position: Int?) {
        if (position == null || !isAdded) {
            return
        }
        expandableAdapter?.apply {
            selectedPosition = position
            notifyDataSetChanged()
        }

        categoryAdapter?.apply {
            selectedPosition = BookReadUserInfoReceiver.currentBook.getPartByPosition(position)?.pageNo
            notifyDataSetChanged()
            BookReadUserInfoReceiver.currentBook.getPartByPosition(position)?.let {
                mCategoryList?.smoothScrollToPosition(it.pageNo)
            }
        }
    }

    /**
     * The expandable adapter is given the end value of the part's range, and a negative end leaves
     * its selection unchanged. The flat adapter uses partIndex directly as the row to select and
     * scroll to.
     */
    fun highlightPart(partIndex: Int?) {
        if (partIndex == null || !isAdded) {
            return
        }
        expandableAdapter?.apply {
            BookReadUserInfoReceiver.currentBook.getPartStartEnd(partIndex).let {
                // NOTE: Take `end` here
                if (it.second >= 0) {
                    selectedPosition = it.second
                    notifyDataSetChanged()
                }
            }
        }

        categoryAdapter?.apply {
            selectedPosition = partIndex
            notifyDataSetChanged()
            mCategoryList?.smoothScrollToPosition(partIndex)
        }
    }

    /**
     * Runs on the main thread because the callback writes into a TextView; the title is computed
     * synchronously before the callback is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveGetChapterTextEvent(event: GetChapterTextEvent) {
        event.callback(getChapterTextForPosition(event.position))
    }

    override fun onResume() {
        super.onResume()
        AnalysisTracker.checkSourceAndEvent(AnalysisCategory.READ, AnalysisEvent.BOOK_READ_DOC_CATEGORY_EXPOSE)

    }

    /**
     * Shows a loading dialog, scans on the IO dispatcher and delivers results on Main. The
     * analytics event is reported right away with the keyword as it stands at call time, before
     * the scan finishes.
     */
    fun searchBook() {
        DialogUtil.showLoading(activity)

        launch(Dispatchers.IO) {
            // Taking a snapshot keeps the whole scan on one keyword.
            val keyword = searchKeyword
            val content = BookReadUserInfoReceiver.currentBook.content
            // A blank keyword or blank content produces an empty list, and the toast then reports
            // 0 results.
            val searchResults = if (!keyword.isNullOrBlank() && !content.isNullOrBlank()) {
                // the keyword is matched literally, ignoring case
                val pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
                val matcher = pattern.matcher(content)

                ArrayList<SearchBookResult>().apply {
                    // find() moves past each match, so matches never overlap.
                    while (matcher.find()) {
                        // Adds 20 characters of context on each side, clamped to the content.
                        // Example: a match at 5..9 in 100 characters gives a window of 0..29, so
                        // there is no leading ellipsis and there is a trailing one.
                        var start = matcher.start() - 20
                        var end = matcher.end() + 20
                        if (start < 0) {
                            start = 0
                        }
                        if (end > content.length) {
                            end = content.length
                        }
                        val word = "${if (start > 0) "..." else ""}" + content.substring(start, end) +
                            if (end < content.length) "..." else ""
                        // Stores the match's own offsets rather than the clamped window, so the
                        // chapter lookup uses the matched text's start.
                        add(SearchBookResult(matcher.start(), matcher.end(), word, mutableListOf(keyword)))
                    }
                }
            } else {
                emptyList<SearchBookResult>()
            }

            // Adapter updates and the toast must happen on the main thread.
            launch(Dispatchers.Main) {
                searchResultAdapter?.apply {
                    setNewData(searchResults)
                    loadMoreEnd()
                    DialogUtil.dismissLoading()
                    ToastUtil.instance.showToast("${getString(R.string.find_result_hint_prefix)}" +
                            " ${searchResults.size} ${getString(R.string.find_result_hint_suffix)}", false)
                }
            }
        }
        AnalysisTracker.reportEvent(AnalysisCategory.READ, AnalysisEvent.BOOK_READ_SEARCH_FULL_TEXT,
            listOf(BookReadUserInfoReceiver.currentBook.id(), searchKeyword))
    }

    /** The full-text results, for the search box's handler. */
    val adapter: DocSearchFullTextResultListAdapter? get() = searchResultAdapter

    /**
     * Must be called before searchBook or searchFullText, because the search reads this value.
     */
    fun setSearchKeyword(keyword: String) {
        searchKeyword = keyword
    }

    /**
     * Same as searchBook.
     */
    fun searchFullText() = searchBook()
}
