/*
 * Shows the user's word book as three tabs (all words, words learned but not yet mastered,
 * mastered words), each backed by its own adapter, swipe-refresh layout and recycler view. The
 * parallel view lists and listAdapters are indexed by currentTab, so index 0, 1 and 2 always mean
 * the same tab everywhere. Word data always comes from WordBookController; refreshContent asks it
 * to reload and then refills all three adapters. EventBus subscribers keep the lists and tab
 * counts in step when words are mastered, added, deleted or relearned elsewhere. Multi-select mode
 * swaps the title and bottom bars and tracks a selection in the current tab's adapter.
 */
package com.mobile.shannon.pax.study.word.wordbook

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper as ThemeManager
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.discover.TabClickListener
import com.mobile.shannon.pax.entity.event.MasterWordChangeEvent
import com.mobile.shannon.pax.entity.event.MyWordListChangeEvent
import com.mobile.shannon.pax.entity.event.WordLearnTimeUpdateEvent
import com.mobile.shannon.pax.entity.event.WordListShowTranslationEvent
import com.mobile.shannon.pax.entity.event.WordListUpdatedEvent
import com.mobile.shannon.pax.entity.study.StudyRecord
import com.mobile.shannon.pax.entity.word.WordFilter
import com.mobile.shannon.pax.study.StudyRecordActivity
import com.mobile.shannon.pax.study.word.wordrecite.WordReciteHelper.showReviewModeMenu
import com.mobile.shannon.pax.study.word.wordrecite.WordReciteHelper.showWordFilterDialog
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import app.util.getAttrColor as getThemeColor
import com.mobile.shannon.pax.util.localized as localize
import app.ui.view.gone
import app.ui.view.setInvisible as invisible
import app.ui.view.setVisible as show
import app.ui.view.visible
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("SpellCheckingInspection")
class WordListActivity : StudyRecordActivity() {

    /**
     * Tab index from 0 to 2; it picks the highlighted tab, the visible refresh layout, the adapter
     * used for multi-select and the list returned by getCurrentWords.
     */
    var currentTab = 0
    private val pageName = "生词本页"

    /**
     * Built on first access, in tab order. filter is set before setupEmptyView runs because
     * setupEmptyView picks its texts from adapter.filter.
     */
    val listAdapters by lazy {
        return@lazy arrayListOf<WordListAdapter>().apply {
            add(WordListAdapter(getAllWords()).apply {
                filter = "all"
                setupEmptyView(this)
            })
            add(WordListAdapter(getToBeReviewedWords()).apply {
                filter = "to_be_reviewed"
                setupEmptyView(this)
            })
            add(WordListAdapter(getMasteredWords()).apply {
                filter = "mastered"
                setupEmptyView(this)
            })
        }
    }

    var currentFilter = "all"

    /**
     * Each of these lists holds the three views for tabs 0, 1 and 2 in that order, so they can be
     * indexed with currentTab.
     */
    private val tabViews by lazy { listOf(findViewById<LinearLayoutCompat>(R.id.mTab0), findViewById(R.id.mTab1), findViewById(R.id.mTab2)) }

    private val tabNameViews by lazy { listOf<TextView>(findViewById(R.id.mTabName0), findViewById(R.id.mTabName1), findViewById(R.id.mTabName2)) }

    private val tabNumViews by lazy { listOf<TextView>(findViewById(R.id.mTabNum0), findViewById(R.id.mTabNum1), findViewById(R.id.mTabNum2)) }

    private val tabLineViews by lazy { listOf(findViewById<CardView>(R.id.mTabLine0), findViewById(R.id.mTabLine1), findViewById(R.id.mTabLine2)) }

    val swipeRefreshLayouts by lazy { listOf(findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout0), findViewById(R.id.mSwipeRefreshLayout1), findViewById(R.id.mSwipeRefreshLayout2)) }

    private val contentRecyclerViews by lazy { listOf<RecyclerView>(findViewById(R.id.mContentList0), findViewById(R.id.mContentList1), findViewById(R.id.mContentList2)) }

    /**
     * Gives each adapter its own inflated empty view, with an image chosen by dark mode and texts
     * chosen by the adapter's filter. It also adds a footer view to the adapter. Any filter other
     * than the two named cases gets the "all words" texts.
     */
    private fun setupEmptyView(adapter: WordListAdapter) {
        val view = View.inflate(this, R.layout.view_empty, null)
        val iv = view.findViewById<ImageView>(R.id.mIv)
        iv.setImageResource(if (ThemeManager.isDarkMode()) R.drawable.ic_empty_work_dark else R.drawable.ic_empty_work_light)

        val titleTv = view.findViewById<TextView>(R.id.mTitleTv)
        titleTv.text = when (adapter.filter) {
            "to_be_reviewed" -> localize("没有待复习的生词", "No words need to be reviewed")
            "mastered" -> localize("还没有已掌握的生词", "No words are mastered")
            else -> localize("还没有添加生词", "No words have been added yet")
        }

        val descriptionTv = view.findViewById<TextView>(R.id.mDescriptionTv)
        descriptionTv.text = when (adapter.filter) {
            "to_be_reviewed" -> localize("学习后还没掌握的单词会出现在这里喔！", "Words that have not been mastered after learning will appear here!")
            "mastered" -> localize("快去学习生词吧~", "Hurry up and learn new words~")
            else -> localize("看书、做题时遇到生词要添加到生词本呦~", "Add new words to the wordbook while reading books or doing exercises")
        }

        adapter.setEmptyView(view)
        adapter.addFooterView(View.inflate(this, R.layout.item_word_book_footer, null))
    }

    /**
     * Only the English text changes for plural: 1 gives "1 word selected", 3 gives "3 words
     * selected", and 0 also takes the singular form.
     */
    fun formatSelectedCount(count: Int): String {
        return if (isChinese()) {
            "已选择${count}个单词"
        } else {
            if (count > 1) {
                "$count words selected"
            } else {
                "$count word selected"
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_word_list
    }

    /**
     * Reloads vocabulary only when the controller reports it has not been updated yet. It then
     * restores the last tab by simulating a click on that tab view. A stored index outside 0 to 2
     * makes the list lookup throw; the exception is swallowed and the current tab stays as it was.
     */
    override fun initData() {
        if (!WordBookController.vocabInfoUpdated) {
            refreshContent()
        }
        try {
            tabViews[UserPreferences.getWordBookLastSelectedTab()].performClick()
        } catch (e: Throwable) {
        }
    }

    override fun initViews() {
        // 顶部布局
        findViewById<QuickSandFontTextView>(R.id.mTabName0).apply {
            paint.isFakeBoldText = true
        }
        setStatusBarColor(getThemeColor(this, R.attr.contentBackgroundColor))

        // Every control shares WordListClickListener, told apart by the integer passed in (0 to
        // 7).
        findViewById<ImageView>(R.id.mBackBtn).setOnClickListener(WordListClickListener(this, 0))
        findViewById<ImageView>(R.id.mSettingBtn).setOnClickListener(WordListClickListener(this, 1))
        findViewById<ImageView>(R.id.mSearchBtn).setOnClickListener(WordListClickListener(this, 2))

        // 底部布局
        findViewById<QuickSandFontTextView>(R.id.mStartBtnTv).text = localize("背单词", "START")
        findViewById<CardView>(R.id.mStartBtn).setOnClickListener(WordListClickListener(this, 3))

        findViewById<QuickSandFontTextView>(R.id.mSelectAllTv).setOnClickListener(WordListClickListener(this, 4))
        findViewById<QuickSandFontTextView>(R.id.mCancelSelectTv).setOnClickListener(WordListClickListener(this, 5))
        findViewById<Button>(R.id.mMultiDeleteBtn).setOnClickListener(WordListClickListener(this, 6))

        // 中间布局
        findViewById<CardView>(R.id.mFilterBtn).setOnClickListener(WordListClickListener(this, 7))

        // Styles the tabs and fills their counts before the lists are attached below.
        updateTabs()

        // Each recycler view is paired with the adapter at the same index.
        contentRecyclerViews.forEachIndexed { index, contentList ->
            contentList.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(this@WordListActivity)
                adapter = listAdapters[index]
            }
        }

        // All refresh layouts start hidden and share one refresh handler; only the current tab's
        // layout is then shown. A pull on any tab reloads all three lists.
        swipeRefreshLayouts.forEach {
            it.apply {
                invisible(true)

                setOnRefreshListener { refreshContent() }
            }
        }
        swipeRefreshLayouts[currentTab].show(true)
    }

    override fun getPageName(): String {
        return pageName
    }

    /**
     * A rotation triggers a full reload rather than a plain redraw.
     */
    override fun onOrientationChanged() {
        refreshContent()
    }

    override fun getStudyRecord(): StudyRecord {
        return StudyRecord(
                baseType = "word_book",
                name = getString(R.string.word_book)
        )
    }

    /**
     * Only the current tab's adapter enters select mode. Its selection is cleared first, so the
     * counter shown starts at 0.
     */
    fun enterMultiSelectMode() {
        findViewById<LinearLayout>(R.id.mTitleContainer0).gone()
        findViewById<ConstraintLayout>(R.id.mTitleContainer1).visible()
        findViewById<QuickSandFontTextView>(R.id.mSelectDescTv).text = formatSelectedCount(0)

        findViewById<CardView>(R.id.mStartBtn).gone()
        findViewById<LinearLayoutCompat>(R.id.mMultiDeleteLayout).visible()

        val adapter = listAdapters[currentTab]
        adapter.selectMode = true
        adapter.selectedWords.clear()
        adapter.notifyDataSetChanged()

    }

    /**
     * Unlike entering, this resets every adapter that is still in select mode, not just the
     * current one. It is also called by the list-change events, so it must be harmless when
     * nothing is selected.
     */
    fun exitMultiSelectMode() {
        findViewById<LinearLayout>(R.id.mTitleContainer0).visible()
        findViewById<ConstraintLayout>(R.id.mTitleContainer1).gone()
        findViewById<QuickSandFontTextView>(R.id.mSelectDescTv).text = formatSelectedCount(0)

        findViewById<CardView>(R.id.mStartBtn).visible()
        findViewById<LinearLayoutCompat>(R.id.mMultiDeleteLayout).gone()

        for (adapter in listAdapters) {
            if (adapter.selectMode) {
                adapter.selectMode = false
                adapter.selectedWords.clear()
                adapter.notifyDataSetChanged()
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveWordListUpdatedEvent(event: WordListUpdatedEvent) {
        refreshContent()
    }

    /**
     * Each call asks the controller again, so the lists below always reflect its current state.
     * They are not cached.
     */
    private fun getAllWords() = WordBookController.getSortedWordList()

    /**
     * Any value other than 1 or 2 falls back to the full list.
     */
    fun getCurrentWords() = when (currentTab) {
        1 -> getToBeReviewedWords()
        2 -> getMasteredWords()
        else -> getAllWords()
    }

    private fun getMasteredWords() = getAllWords().filter {
        WordBookController.isMastered(it)
    }.toMutableList()

    private fun getToBeReviewedWords() = getAllWords().filter {
        WordBookController.isLearnedUnmastered(it)
    }.toMutableList()

    /**
     * First resets all three tabs to the inactive look and puts "--" in the counts. Then it
     * highlights only currentTab: bold name, bold count and a visible underline. The mastered
     * tab's count uses a different color from the other two. Click listeners are reattached on
     * every call. The placeholder counts are replaced by updateTabCounts at the end.
     */
    fun updateTabs() {
        tabNameViews[0].text = localize("全部", "All")
        tabNameViews[1].text = localize("待复习", "Reviewing")
        tabNameViews[2].text = localize("已掌握", "Mastered")

        tabNameViews.forEach {
            it.setTextColor(getThemeColor(this, R.attr.mainTextColorLight))
            it.paint.isFakeBoldText = false
        }

        tabNumViews.forEach {
            it.text = "--"
            it.setTextColor(getThemeColor(this, R.attr.mainTextColorLight))
            it.paint.isFakeBoldText = false
        }

        tabLineViews.forEach {
            it.invisible(true)
        }

        tabNameViews[currentTab].apply {
            setTextColor(getThemeColor(this@WordListActivity, R.attr.mainTextColor))
            paint.isFakeBoldText = true
        }

        tabNumViews[currentTab].apply {
            setTextColor(if (currentTab == 2) Color.parseColor("#4db27a") else Color.parseColor("#eb3471"))
            paint.isFakeBoldText = true
        }

        tabLineViews[currentTab].show(true)

        tabViews.forEachIndexed { index, tabView ->
            tabView.setOnClickListener(TabClickListener(this, index, 5))
        }

        updateTabCounts()
    }

    /**
     * Runs in a coroutine launched from this activity. Every refresh spinner is turned on, and all
     * spinners are turned off inside the controller's completion callback. That callback also
     * recounts the tabs and replaces the data of all three adapters.
     */
    fun refreshContent() {
        launch {
            swipeRefreshLayouts.forEach { it.isRefreshing = true }
            WordBookController.updateMyVocabularyInfo {
                swipeRefreshLayouts.forEach { it.isRefreshing = false }
                updateTabCounts()
                listAdapters[0].setNewData(getAllWords())
                listAdapters[1].setNewData(getToBeReviewedWords())
                listAdapters[2].setNewData(getMasteredWords())
            }
        }
    }

    /**
     * Highlights the filter button while the dialog is in use. The dialog always works on the full
     * word list. The three WordFilter groups pair option keys with localized labels, and the
     * "mastered" group is preselected to match the current tab. For example, on tab 2 "mastered"
     * is preselected.
     */
    fun showFilterDialog() {
        findViewById<CardView>(R.id.mFilterBtn).setCardBackgroundColor(Color.parseColor("#22eb3471"))
        findViewById<ImageView>(R.id.mFilterBtnIv).apply {
            setColorFilter(Color.parseColor("#eb3471"))
            setImageResource(R.drawable.ic_filter_filled)
        }

        val dataList = getAllWords()

        val filterList = arrayListOf(
                WordFilter("mastered", arrayListOf("all", "to_be_reviewed", "mastered"), arrayListOf(localize("全部", "All"), localize("待复习", "Reviewing"), localize("已掌握", "Mastered"))),
                WordFilter("add_time", arrayListOf("all", "yesterday", "today", "recent_7_days", "recent_30_days"), arrayListOf(localize("添加时间", "Add time"), localize("昨日", "Yesterday"), localize("今日", "Today"), localize("最近7天", "Week"), localize("最近30天", "Month"))),
                WordFilter("num", arrayListOf("all", "random_5", "random_15", "random_20", "random_50"), arrayListOf(localize("全部", "All"), localize("随机5", "Random 5"), localize("随机15", "Random 15"), localize("随机20", "Random 20"), localize("随机50", "Random 50"))),
        )
        val selectedFilter = when (currentTab) {
            1 -> "to_be_reviewed"
            2 -> "mastered"
            else -> "all"
        }
        // The review mode menu opens only when the chosen filters leave at least one word. The
        // second lambda returns the filter button to its unhighlighted look.
        showWordFilterDialog(this, dataList, filterList, hashMapOf(Pair("mastered", selectedFilter)), { selectedWords ->
            if (selectedWords.isNotEmpty()) {
                showReviewModeMenu(this, 0, -1, selectedWords, false)
            }
        }, {
            findViewById<CardView>(R.id.mFilterBtn).setCardBackgroundColor(Color.TRANSPARENT)
            findViewById<ImageView>(R.id.mFilterBtnIv).apply {
                setColorFilter(Color.parseColor("#bfbfbf"))
                setImageResource(R.drawable.ic_filter)
            }
        })
    }

    /**
     * Counts are recomputed from the controller, using the same predicates as the tab lists. The
     * start button color depends on whether the current tab's list is empty.
     */
    private fun updateTabCounts() {
        findViewById<QuickSandFontTextView>(R.id.mTabNum0).text = getAllWords().size.toString()
        findViewById<QuickSandFontTextView>(R.id.mTabNum1).text = getAllWords().count {
            WordBookController.isLearnedUnmastered(it)
        }.toString()
        findViewById<QuickSandFontTextView>(R.id.mTabNum2).text = getAllWords().count {
            WordBookController.isMastered(it)
        }.toString()
        findViewById<CardView>(R.id.mStartBtn).setCardBackgroundColor(Color.parseColor(if (getCurrentWords().isEmpty()) "#bfbfbf" else "#eb4b80"))
    }

    /**
     * Full rebuild of counts and of all three lists. It serves as the fallback when an incremental
     * update fails.
     */
    fun refreshAllAdapters() {
        updateTabCounts()
        listAdapters[0].setNewData(getAllWords())
        listAdapters[1].setNewData(getToBeReviewedWords())
        listAdapters[2].setNewData(getMasteredWords())
    }

    /**
     * The multi-delete button is enabled only when at least one word is selected.
     */
    fun updateSelectionCount(count: Int) {
        findViewById<QuickSandFontTextView>(R.id.mSelectDescTv).text = formatSelectedCount(count)
        findViewById<Button>(R.id.mMultiDeleteBtn).apply { isEnabled = count != 0 }
    }

    /**
     * Back first leaves multi-select mode if the current tab is in it. Otherwise the activity
     * handles back as usual.
     */
    override fun onBackPressed() {
        if (listAdapters[currentTab].selectMode) {
            exitMultiSelectMode()
        } else {
            super.onBackPressed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMasterWordChangeEvent(event: MasterWordChangeEvent) {
        if (event.words.isEmpty())
            return

        updateTabCounts()

        // If any step here throws, for example a removal at an index the word does not have, the
        // catch rebuilds everything via refreshAllAdapters.
        try {
            listAdapters[0].data.forEachIndexed { index, s ->
                if (event.words.contains(s)) {
                    listAdapters[0].notifyItemChanged(index)
                }
            }
            if (event.words.size > 1) {
                listAdapters[1].setNewData(getToBeReviewedWords())
                listAdapters[2].setNewData(getMasteredWords())
            } else {
                val word = event.words[0]
                when (event.action) {
                    "add" -> {
                        listAdapters[1].apply {
                            remove(data.indexOf(word))
                        }
                        listAdapters[2].setNewData(getMasteredWords())
                    }

                    "delete" -> {
                        listAdapters[1].setNewData(getToBeReviewedWords())
                        listAdapters[2].apply {
                            remove(data.indexOf(word))
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            refreshAllAdapters()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMyWordListChangeEvent(event: MyWordListChangeEvent) {
        val words = event.words
        if (words.isNullOrEmpty())
            return

        updateTabCounts()
        listAdapters.forEach { it.closeAll() }
        exitMultiSelectMode()
        when (event.action) {
            "add" -> {
                listAdapters[0].setNewData(getAllWords())
                listAdapters[1].setNewData(getToBeReviewedWords())
                listAdapters[2].setNewData(getMasteredWords())
            }

            "delete" -> {
                listAdapters.forEach {
                    // Walk backwards so that removing an item neither shifts the positions still to check nor breaks the iteration
                    for (index in it.data.indices.reversed()) {
                        if (words.contains(it.data[index])) {
                            it.remove(index)
                        }
                    }
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWordLearnTimeUpdateEvent(event: WordLearnTimeUpdateEvent) {
        if (event.word.isNullOrBlank())
            return

        updateTabCounts()
        listAdapters.forEach { it.closeAll() }
        exitMultiSelectMode()

        val index = listAdapters[0].data.indexOfFirst {
            it == event.word
        }.takeIf {
            it >= 0
        } ?: -1
        listAdapters[0].notifyItemChanged(index)

        listAdapters[1].setNewData(getToBeReviewedWords())
        listAdapters[2].setNewData(getMasteredWords())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveWordListShowTranslationEvent(event: WordListShowTranslationEvent) {
        listAdapters.forEach { it.notifyDataSetChanged() }
    }

    /**
     * A function object that deletes the current tab's selected words. The selection is copied
     * before the coroutine starts, so later clearing of selectedWords, such as in
     * exitMultiSelectMode, does not change the list handed to syncWordDeletion.
     */
    inner class SelectedWordsAction : () -> Unit {
        override fun invoke() {
            val words = listAdapters[currentTab].selectedWords.toMutableList()
            launch {
                syncWordDeletion(words, this@WordListActivity)
            }
        }

    }
}
