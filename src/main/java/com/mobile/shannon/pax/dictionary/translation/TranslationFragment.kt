/*
 * Shows word or sentence translation results in a list. search() sends short words to a lookup
 * coroutine, using the swipe-refresh spinner as a loading sign, and turns any other text into a
 * single sentence-translation item. A lookup fills the adapter on success, or clears it and
 * switches the empty view to a no-results message. The adapter and empty view are built lazily on
 * first use, and child views are found through an id cache that is emptied when the view is
 * destroyed.
 */
package com.mobile.shannon.pax.dictionary.translation

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.dictionary.TranslationDialogs
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.word.TranslationItem
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.MiddleDividerItemDecoration
import com.mobile.shannon.pax.widget.getwordtextview.TextSegmentUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TranslationFragment : PaxBaseFragment() {

    override fun getPageName(): String = "TranslationFragment"

    /**
     * Written only by search for history calls.
     */
    var fromHistory = false

    /**
     * Maps view id to the view found under the fragment's root; emptied in onDestroyView so a
     * recreated view never gets stale children.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * The most recent non-blank text accepted while added; the word-lookup coroutine reads this
     * rather than its argument.
     */
    private var lastSearchText = ""

    /**
     * Pending word lookup, cancelled when a new non-history search starts.
     */
    private var searchJob: Job? = null

    /**
     * Reading emptyView here forces its lazy too, so the adapter gets the empty view if one could
     * be made.
     */
    private val adapterLazy = lazy {
        TranslationAdapter(mutableListOf()).apply {
            if (this@TranslationFragment.emptyView != null) {
                setEmptyView(this@TranslationFragment.emptyView)
            }
        }
    }

    /**
     * Inflates only while the fragment is added, since requireActivity would throw otherwise. If
     * it is first read while detached, the lazy keeps null from then on.
     */
    private val emptyViewLazy = lazy {
        if (isAdded) {
            View.inflate(requireActivity(), R.layout.view_empty, null).also {
                it.findViewById<TextView>(R.id.mTitleTv).text = if (isChinese()) "请查询" else "Please query"
                it.findViewById<TextView>(R.id.mDescriptionTv).text = if (isChinese()) "请输入翻译内容" else "Input your text and query the translation."
            }
        } else {
            null
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_translation

    override fun initViews() {
        (getChildView(R.id.mContentList) as RecyclerView).let { rv ->
            rv.setHasFixedSize(true)
            // 初始化 RecyclerView
            rv.layoutManager = LinearLayoutManager(requireActivity())
            // Reading adapter here creates it, and with it the empty view, on first use.
            rv.adapter = adapter
            // 添加 item 之间的 divider
            val decoration = MiddleDividerItemDecoration(activity)
            val drawable = ContextCompat.getDrawable(requireActivity(), R.drawable.layer_list_divider_for_translation)
            // With no drawable, the decoration keeps its own default divider.
            if (drawable != null) {
                decoration.divider = drawable
            }
            rv.addItemDecoration(decoration)
        }

        getChildView(R.id.mSwipeRefreshLayout)?.let {
            it as SwipeRefreshLayout
            // Pull-to-refresh is turned off; the layout serves only as the spinner that search
            // switches on and off.
            it.isEnabled = false
        }
    }

    override fun initData() {

    }

    /**
     * The return null inside getOrPut leaves getChildView at once, so a missing view or root is
     * not cached and a later call looks again.
     */
    private fun getChildView(Id: Int): View? = viewCache.getOrPut(Id) { view?.findViewById(Id) ?: return null }

    override fun clearCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    private val emptyView: View? by emptyViewLazy

    private val adapter: TranslationAdapter by adapterLazy

    fun resetSearchState() {
        getChildView(R.id.mSwipeRefreshLayout)?.let { (it as SwipeRefreshLayout).isRefreshing = false }

        adapter.setNewData(emptyList())
        emptyView?.let {
            it.findViewById<TextView>(R.id.mTitleTv).text = if (isChinese()) "请查询" else "Please query"
            it.findViewById<TextView>(R.id.mDescriptionTv).text = if (isChinese()) "请输入翻译内容" else "Input your text and query the translation."
        }
    }

    fun search(text: String?, fromHistory: Boolean) {
        // Blank input, or a fragment that is not added, returns without touching lastSearchText.
        if (text.isNullOrBlank()) {
            return
        } else if (isAdded) {
            lastSearchText = text
        } else {
            return
        }

        if (!fromHistory) {
            searchJob?.cancel()
            getChildView(R.id.mSwipeRefreshLayout)?.let { (it as SwipeRefreshLayout).isRefreshing = false }
            // Sentence if it has a long dash or any punctuation other than '-'. Example:
            // "well-known" becomes "wellknown" (9), loses nothing more, lengths equal, so it is
            // not a sentence; "hello, world" loses its comma, 11 versus 12, so it is.
            val isSentence = (text.contains("--") || text.contains("——") || text.contains("──")) || (text.replace("-", "").replace(("\\p{P}".toRegex()), "").length != text.replace("-", "").length)
            // Only non-sentence text that TextSegmentUtils.isShortWord accepts goes to the word
            // lookup.
            val search = !isSentence && (TextSegmentUtils.isShortWord(text))
            if (search) {
                getChildView(R.id.mSwipeRefreshLayout)?.let { (it as SwipeRefreshLayout).isRefreshing = true }

                searchJob = launch {
                    val result = WordBookController.queryWord(lastSearchText, true)
                    // A lookup cancelled by a newer search stops here; it must not touch the
                    // newer search's list.
                    if (!isActive) return@launch
                    if (result is Result.Success) {
                        getChildView(R.id.mSwipeRefreshLayout)?.let { (it as SwipeRefreshLayout).isRefreshing = false }
                        // Hands this coroutine scope, the word data and the adapter on to fill the
                        // list.
                        TranslationDialogs.setupWordTranslationResult(this, result.data, adapter)
                    } else {
                        getChildView(R.id.mSwipeRefreshLayout)?.let { (it as SwipeRefreshLayout).isRefreshing = false }
                        // Any non-success result clears the list and shows the "no translation"
                        // empty text.
                        adapter.setNewData(emptyList())
                        emptyView?.let {
                            it.findViewById<TextView>(R.id.mTitleTv).text = if (isChinese()) "暂无翻译" else "No translation"
                            it.findViewById<TextView>(R.id.mDescriptionTv).text = if (isChinese()) "未查询到相关结果" else "No relevant results were found."
                        }
                    }
                }

                // Tracked as soon as the lookup is launched, before its result arrives.
                AnalysisTracker.trackEvent(AnalysisCategory.APPLICATION, AnalysisEvent.MAIN_ACTIVITY_SEARCH_TRANSLATE, arrayListOf("word"))
            } else {
                val list = ArrayList<TranslationItem>().apply {
                    add(
                        TranslationItem(
                            TranslationItem.SENTENCE_TRANSLATION,
                            Pair(text, false)
                        )
                    )
                }
                // Replaces the whole list with one sentence item whose data pairs the text with
                // false.
                adapter.setNewData(list)
                AnalysisTracker.trackEvent(AnalysisCategory.APPLICATION, AnalysisEvent.MAIN_ACTIVITY_SEARCH_TRANSLATE, arrayListOf("sentence"))
            }
        } else {
            // A history call only records the flag: it starts no lookup, changes no list and
            // tracks nothing.
            this.fromHistory = fromHistory
        }
    }
}
