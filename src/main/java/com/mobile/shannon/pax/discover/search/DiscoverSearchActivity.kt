/*
 * Runs a search screen that switches between a history and recommendation panel and a two-tab
 * result pager, with the dictionary tab at index 0 and the content tab at index 1. History is kept
 * in DiscoverSearchHistory as strings of the form term#type. The companion builds and saves these
 * keys, initViews parses them into DiscoverSearchHistoryItem rows, and addHistoryAdapterData keeps
 * the visible list in step. The current query is held in recommendSearch, which the page-change
 * listener and selectCategory pass to the fragment of the chosen tab.
 */
package com.mobile.shannon.pax.discover.search

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.dictionary.WordQueryEditorActionListener
import com.mobile.shannon.pax.dictionary.translation.TranslationFragment
import com.mobile.shannon.pax.entity.discover.DiscoverSearchHistoryItem
import com.mobile.shannon.pax.login.PaxFragmentAdapter
import indicator.ViewPagerIndicatorBinder
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.android.synthetic.main.activity_discover_search.*
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import app.ui.view.addTextChangedListener

class DiscoverSearchActivity : PaxBaseActivity() {

    override fun getPageName(): String = "大搜索页"

    companion object {
        /**
         * 新历史记录插入的位置。
         */
        private const val INITIAL_INDEX = 0

        /**
         * Returns null for a null or blank term; any type other than "content", null included,
         * gets the translation suffix, so ("cat", "content") gives "cat#content" and ("cat", null)
         * gives "cat#translation".
         */
        fun makeHistoryKey(history: String?, type: String?): String? {
            if (history.isNullOrBlank()) {
                return null
            }
            return when (type) {
                "content" -> {
                    "$history#content"
                }

                else -> {
                    "$history#translation"
                }
            }
        }

        /**
         * Updates DiscoverSearchHistory only; the adapter shown on screen is changed separately
         * through addHistoryAdapterData.
         */
        fun saveHistory(history: String?, type: String) {
            if (history.isNullOrBlank()) {
                return
            }
            DiscoverSearchHistory.apply {
                // 删除旧的单独history记录
                getHistoryList().removeAll {
                    // Drops a bare entry equal to the term and any keyed entry whose part before
                    // the first "#" equals it, so each term keeps one entry whatever its type:
                    // saving "cat" removes "cat", "cat#content" and "cat#translation" but keeps
                    // "cats#content".
                    it == history || (it.contains(history) && it.contains("#") && it.split("#")[0] == history)
                }
                // 添加新的history记录
                addHistory(makeHistoryKey(history, type)!!)
            }
        }
    }

    /**
     * Stays null until initViews creates it, so callers go through safe calls.
     */
    var historyAdapter: DiscoverSearchHistoryAdapter? = null

    private val recommendList by lazy {
        // The empty fallback is not an ArrayList, so the filtering cast in initData yields null
        // for it and nothing is removed.
        intent.getStringArrayListExtra("recommend_list") ?: emptyList()
    }

    val tabTitles by lazy {
        listOf(
            getString(R.string.dictionary),
            getString(R.string.content)
        )
    }

    private val fragments: ArrayList<Fragment> by lazy {
        ArrayList<Fragment>().apply {
            translationFragment = TranslationFragment()
            add(translationFragment!!)
            searchFragment = DiscoverSearchFragment()
            add(searchFragment!!)
        }
    }

    var suggestionAdapter: SimpleIconTextAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_discover_search
    }

    override fun initData() {
        // 过滤掉 "大搜索" 这个没有意义的项
        (recommendList as? ArrayList<String>)?.removeAll { it == getString(R.string.big_search_tint) }
        // 如果推荐列表为空，请求推荐搜索
        if (recommendList.isEmpty()) {
            // The fetched list replaces the suggestion adapter's data; if the adapter does not
            // exist yet, the result is dropped by the safe call.
            launch {
                DiscoverController.getRecommendSearch { suggestionAdapter?.setNewData(it) }
            }
        }
    }

    override fun initViews() {
        // 导航栏
        mBackBtn.setOnClickListener(DiscoverSearchClickListener(this, 0))

        mCancelBtn.setOnClickListener(
            DiscoverSearchClickListener(
                this,
                1
            )
        )

        // 搜索相关
        mSearchEt.requestFocus()

        // 从intent中获取要初始化到搜索框的内容
        val intentSearch = intent.getStringExtra("recommend_search")
        // The passed term always becomes the hint, but it becomes the current query only when it
        // differs from the generic placeholder string, so recommendSearch otherwise stays empty.
        if (!intentSearch.isNullOrBlank()) {
            mSearchEt.hint = intentSearch
            if (intentSearch != getString(R.string.big_search_tint)) {
                recommendSearch = intentSearch
            }
        }

        // 设置搜索框的回车键动作
        mSearchEt.setOnEditorActionListener(WordQueryEditorActionListener(this, mSearchEt, 1))

        // 设置搜索框的文本监听器
        mSearchEt.addTextChangedListener { afterTextChangedListener = SearchTextWatcher(this@DiscoverSearchActivity) }

        // 搜索历史
        // 清空历史按钮
        mClearHistoryBtn.setOnClickListener(
            DiscoverSearchClickListener(
                this,
                2
            )
        )
        // 换一换按钮
        mRefreshRecommendBtn.setOnClickListener(
            DiscoverSearchClickListener(
                this,
                3
            )
        )

        // 历史列表
        mHistoryList.apply {
            setHasFixedSize(true)
            layoutManager =
                GridLayoutManager(this@DiscoverSearchActivity, BottomSheetUtils.getColumnCount())
        }
        // Rows are rebuilt from getHistory(true) on every initViews run; nothing here writes back
        // to the store.
        val historyList = CopyOnWriteArrayList<DiscoverSearchHistoryItem>()
        // 初始化历史记录列表
        DiscoverSearchHistory.getHistory(true).forEach {
            val parts = it.split("#")
            // "cat#content" gives ("cat", "content"), while "cat" and "a#b#c", which has three
            // parts, are kept whole with type "translation".
            val (history, type) = if (it.contains("#") && parts.size == 2) {
                parts[0] to parts[1] // 合格的记录格式 搜索词#类型
            } else {
                it to "translation" // 不合格记录计为词典类型搜索
            }
            historyList.add(DiscoverSearchHistoryItem(history, type))
        }
        historyAdapter = DiscoverSearchHistoryAdapter(historyList).apply {
            iconResId = R.drawable.ic_clock
            // One listener class serves both click and long click, each instance bound to this
            // adapter.
            setOnItemClickListener(DiscoverSearchHistoryItemListener(this@DiscoverSearchActivity, this))
            setOnItemLongClickListener(DiscoverSearchHistoryItemListener(this@DiscoverSearchActivity, this))
        }
        mHistoryList.adapter = historyAdapter

        // 推荐列表
        mRecommendList.apply {
            setHasFixedSize(true)
            layoutManager =
                GridLayoutManager(this@DiscoverSearchActivity, BottomSheetUtils.getColumnCount())
        }
        suggestionAdapter = SimpleIconTextAdapter(recommendList).apply {
            setOnItemClickListener { _, _, position ->
                // 点击推荐词：填入搜索框并发起搜索
                val word = data[position]
                // The cursor goes to the end of the text, and the search action is then fired so
                // the editor-action listener runs the query as if the key had been pressed.
                mSearchEt.setText(word)
                mSearchEt.setSelection(word.length)
                mSearchEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            }
        }
        mRecommendList.adapter = suggestionAdapter
        // 输入联想下拉列表
        mInputSuggestionList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@DiscoverSearchActivity)
        }
        mInputSuggestionList.adapter = DiscoverSearchInputSuggestionAdapter().apply {
            setOnItemClickListener { _, _, position ->
                // 点击联想词：填入搜索框并发起搜索
                val word = data[position].dataObj.toString()
                mSearchEt.setText(word)
                mSearchEt.setSelection(word.length)
                mSearchEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            }
        }
        // 设置ViewPager及相关事件
        mViewPager.apply {
            // A limit of 2 keeps both tabs alive while the other is shown.
            offscreenPageLimit = 2
            // Reading fragments here runs its lazy initializer, which is the only place
            // translationFragment and searchFragment are assigned.
            adapter = PaxFragmentAdapter(supportFragmentManager, fragments)
            // 添加 ViewPager 切换监听器
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    when (position) {
                        // The flag is cleared before the search is rerun, so a later switch back
                        // to this tab does not repeat the query unless the flag is set again.
                        0 -> translationFragment?.let { fragment ->
                            if (fragment.fromHistory) {
                                fragment.fromHistory = false
                                fragment.search(recommendSearch, fromHistory = false)
                            }
                        }

                        // Works the same way as the dictionary tab, using isLoadMore as the flag
                        // that triggers a rerun of recommendSearch.
                        1 -> searchFragment?.let { fragment ->
                            if (fragment.isLoadMore) {
                                fragment.isLoadMore = false
                                fragment.search(recommendSearch, isLoadMore = false)
                            }
                        }
                    }
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
        // magic indicator
        val commonNavigator = CommonNavigator(this).apply {
            isAdjustMode = true
            adapter = DiscoverSearchTitleAdapter(this@DiscoverSearchActivity)
            scrollPivotX = 0.15f
        }
        mMagicIndicator.navigator = commonNavigator
        ViewPagerIndicatorBinder.bind(mMagicIndicator, mViewPager)
    }

    var translationFragment: TranslationFragment? = null

    var searchFragment: DiscoverSearchFragment? = null

    /**
     * Holds the current query and is empty by default; initViews sets it from the intent, and the
     * pager listener, addHistoryAdapterData and selectCategory read it.
     */
    var recommendSearch = ""

    /**
     * 添加搜索历史记录到 adapter
     */
    fun addHistoryAdapterData(type: String) {
        historyAdapter?.apply {
            // Matches on the term only, so an earlier entry of either type is replaced by the new
            // one at the top.
            data.removeAll { it.history == recommendSearch }
            data.add(
                INITIAL_INDEX, DiscoverSearchHistoryItem(
                    recommendSearch,
                    type
                )
            )
            // 控制历史记录不能太长
            if (data.size > 10) {
                data.removeLast()
            }
            notifyDataSetChanged()
        }
    }

    /**
     * 显示/隐藏搜索结果页，否则显示/隐藏大搜索历史页。
     */
    fun showResult(show: Boolean) {
        if (show) {
            mResultLayout.visibility = View.VISIBLE
            // INVISIBLE is used rather than GONE, so the hidden panel keeps its place in the
            // layout.
            mHistoryContainer.visibility = View.INVISIBLE
        } else {
            mResultLayout.visibility = View.INVISIBLE
            mHistoryContainer.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        // System back is routed through the cancel button's listener and does not call the
        // superclass, so both behave the same.
        mCancelBtn.callOnClick()
    }

    val clearHistoryCallback by lazy { ClearHistoryAction(this) }

    /**
     * Clears the store first and then empties the adapter; clearHistoryCallback creates one
     * instance per activity on first use.
     */
    class ClearHistoryAction(private val activity: DiscoverSearchActivity) : () -> Unit {
        override fun invoke() {
            DiscoverSearchHistory.clearHistory()
            // 清空历史记录
            activity.historyAdapter?.apply {
                data.clear()
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Runs the current search on the tab of the category: "translation" or "content".
     */
    fun selectCategory(category: String) {
        // Any category other than "translation" goes to the content tab.
        if (category == "translation") {
            translationFragment?.search(recommendSearch, false)
        } else {
            searchFragment?.search(recommendSearch, false)
        }
    }
}
