/*
 * Shows one word table's recite screen: a header with cover, word and group counts and a progress
 * bar, plus four tabs (all words, fixed-size groups, words to review, mastered words), each backed
 * by its own RecyclerView. The table id and other details arrive as intent extras, and the word
 * list is loaded from WordListFileController in the current sort mode. Review and mastered lists
 * are derived by matching WordInfoCache entries against that list. EventBus handlers on the main
 * thread keep the header and adapters in step when words are mastered, learned or a group is
 * chosen elsewhere; most of them call updateUI before touching adapters.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.controllers.WordInfoCache
import com.mobile.shannon.pax.controllers.WordListCatalog
import com.mobile.shannon.pax.controllers.WordListFileController
import com.mobile.shannon.pax.discover.TabClickListener
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.MasterWordChangeEvent
import com.mobile.shannon.pax.entity.event.OnNextWordGroupClickEvent
import com.mobile.shannon.pax.entity.event.OnWordCardButtonClickEvent
import com.mobile.shannon.pax.entity.event.WordLearnTimeUpdateEvent
import com.mobile.shannon.pax.entity.study.StudyRecord
import com.mobile.shannon.pax.entity.word.WordFilter
import com.mobile.shannon.pax.study.StudyRecordActivity
import com.mobile.shannon.pax.study.word.wordbook.WordListAdapter
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import app.talmenia.RecentWordTable
import app.util.getAttrColor as getThemeColor
import com.mobile.shannon.pax.util.localized
import app.ui.view.setInvisible
import app.ui.view.setVisible
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WordGroupListActivity : StudyRecordActivity() {

    companion object {

        /**
         * Position constant kept on the companion; nothing in this class reads it.
         */
        const val DEFAULT_POS = 0
    }

    override fun getLayoutId() = R.layout.activity_word_group_list

    /**
     * Opens on the groups tab, then scrolls the grid to the group to resume from.
     */
    override fun initData() {
        // Clicking the second tab layout goes through the TabClickListener set in updateTabs; any
        // throwable from it is swallowed so the rest of setup still runs.
        try {
            tabLayouts[1].performClick()
        } catch (_: Throwable) {
        }
        // Runs as a coroutine so the group lookup in WordReciteHelper can suspend without blocking
        // the UI thread.
        launch {
            // An intent value of -1 means no last group was passed, so the helper is asked for the
            // current recite group instead.
            var groupIndex = if (lastGroupIndex >= 0) {
                lastGroupIndex
            } else {
                WordReciteHelper.getCurrentReciteGroup(tableId, null)
            }
            // A negative result means no group to resume, and the grid is left at the top.
            if (groupIndex >= 0) {
                // The offset of one third of the list height places the resumed group below the
                // top edge rather than flush with it.
                val recyclerView = findViewById<RecyclerView>(R.id.mContentList1)
                (recyclerView.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(
                    groupIndex,
                    recyclerView.height / 3
                )
                // Marks the resumed group as selected in the adapter so it is drawn highlighted.
                groupListAdapter?.selectedPosition = groupIndex
            }
            // Records this table id, as a string, in the recent-tables history.
            RecentWordTable.addHistory(tableId.toString())
        }
    }

    /**
     * Reads the sort mode before loading words, because loadWordList orders the list by it; the
     * later derived lists and refreshAdapters reuse the same mode.
     */
    override fun initViews() {
        sortMode = FeatureFlags.getWordReciteSort(tableId)
        mWordList = WordListFileController.loadWordList(tableId, sortMode)
        setStatusBarColor(getThemeColor(R.attr.contentBackgroundColor))
        // Each button gets a WordGroupListClickListener with its own action code, 0 to 3, which
        // that listener uses to tell the buttons apart.
        findViewById<ImageView>(R.id.mBackBtn).setOnClickListener(
            WordGroupListClickListener(this, 0)
        )
        findViewById<LinearLayoutCompat>(R.id.mSettingLayout).setOnClickListener(
            WordGroupListClickListener(this, 1)
        )
        findViewById<QuickSandFontTextView>(R.id.mStartBtnTv).text = localized("背单词", "START")
        findViewById<CardView>(R.id.mStartBtn).setOnClickListener(
            WordGroupListClickListener(this, 2)
        )
        findViewById<CardView>(R.id.mFilterBtn).setOnClickListener(
            WordGroupListClickListener(this, 3)
        )
        // Index 1 is the groups tab, laid out as a grid; the other three tabs are plain vertical
        // word lists.
        recyclerViews.forEachIndexed { index, recyclerView ->
            if (index == 1) {
                recyclerView.setHasFixedSize(true)
                // Phone layouts get 6 columns and larger layouts 4.
                val layoutManager = if (BottomSheetUtils.isPhoneLayout()) {
                    GridLayoutManager(this, 6)
                } else {
                    GridLayoutManager(this, 4)
                }
                recyclerView.layoutManager = layoutManager
                recyclerView.layoutManager = layoutManager
            } else {
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(this)
            }
        }
        // updateTabs also calls updateUI, so the header is filled once the views are wired.
        updateTabs()
    }

    val pageTitle = "背词词组选择页"

    /**
     * Returns the fixed page title as the page name.
     */
    override fun getPageName() = pageTitle

    /**
     * Selected tab, 0 to 3; updateTabs and currentWordList index into four-element lists with it,
     * so other values throw.
     */
    var tabIndex = 0

    /**
     * Falls back to -1 when the extra is missing, which matches no entry in findWordListInfo.
     */
    val tableId by lazy {
        intent.getIntExtra("table_id", -1)
    }

    val tableName by lazy {
        intent.getStringExtra("table_name").orEmpty()
    }

    val tableDesc by lazy {
        intent.getStringExtra("table_desc").orEmpty()
    }

    /**
     * Word count from the intent; updateUI uses it as the progress bar maximum.
     */
    val wordCount by lazy {
        intent.getIntExtra("table_word_count", 0)
    }

    /**
     * Group to reopen; -1 (the default) tells initData to ask WordReciteHelper instead.
     */
    val lastGroupIndex by lazy {
        intent.getIntExtra("table_last_group", -1)
    }

    /**
     * Builds the study record for this screen from the intent extras.
     */
    override fun getStudyRecord(): StudyRecord =
        StudyRecord(
            "word_recite", null, tableName, tableDesc, null,
            tableId, wordCount
        )

    /**
     * Word list in the current sort order; set in initViews and replaced by refreshAdapters, and
     * read by every derived list below.
     */
    lateinit var mWordList: List<String>

    /**
     * Sort mode code: 0 ascending, 1 descending, 2 word-list order; other values leave the cache
     * order.
     */
    var sortMode = 0

    /**
     * The four tab lists below share index order with each other and with contentLists, so index i
     * in each refers to the same tab.
     */
    val tabLayouts by lazy {
        listOf(
            findViewById<LinearLayoutCompat>(R.id.mTab0),
            findViewById<LinearLayoutCompat>(R.id.mTab1),
            findViewById<LinearLayoutCompat>(R.id.mTab2),
            findViewById<LinearLayoutCompat>(R.id.mTab3)
        )
    }

    val tabNameViews by lazy {
        listOf(
            findViewById<QuickSandFontTextView>(R.id.mTabName0),
            findViewById<QuickSandFontTextView>(R.id.mTabName1),
            findViewById<QuickSandFontTextView>(R.id.mTabName2),
            findViewById<QuickSandFontTextView>(R.id.mTabName3)
        )
    }

    val tabNumViews by lazy {
        listOf(
            findViewById<QuickSandFontTextView>(R.id.mTabNum0),
            findViewById<QuickSandFontTextView>(R.id.mTabNum1),
            findViewById<QuickSandFontTextView>(R.id.mTabNum2),
            findViewById<QuickSandFontTextView>(R.id.mTabNum3)
        )
    }

    val tabLineViews by lazy {
        listOf(
            findViewById<CardView>(R.id.mTabLine0),
            findViewById<CardView>(R.id.mTabLine1),
            findViewById<CardView>(R.id.mTabLine2),
            findViewById<CardView>(R.id.mTabLine3)
        )
    }

    val contentLists by lazy {
        listOf(
            findViewById<RecyclerView>(R.id.mContentList0),
            findViewById<RecyclerView>(R.id.mContentList1),
            findViewById<RecyclerView>(R.id.mContentList2),
            findViewById<RecyclerView>(R.id.mContentList3)
        )
    }

    /**
     * Adapter references used by the event handlers; they are null until something assigns them,
     * and then updates skip them.
     */
    var allWordsAdapter: WordListAdapter? = null
    var groupListAdapter: WordGroupListAdapter? = null
    var reviewAdapter: WordListAdapter? = null
    var masteredAdapter: WordListAdapter? = null

    /**
     * Finds the catalog entry for this table, or null if the id is not in
     * WordListFileController.wordLists.
     */
    fun findWordListInfo() =
        WordListFileController.wordLists.firstOrNull { it.id == tableId }

    val recyclerViews get() = contentLists

    /**
     * Resets every tab to the unselected look, then restyles only the tab at tabIndex as selected.
     */
    fun updateTabs() {
        findViewById<QuickSandFontTextView>(R.id.mTabName0).text = localized("全部", "All")
        findViewById<QuickSandFontTextView>(R.id.mTabName1).text = localized("分组", "Groups")
        findViewById<QuickSandFontTextView>(R.id.mTabName2).text =
            localized("待复习", "Reviewing")
        findViewById<QuickSandFontTextView>(R.id.mTabName3).text = localized("已掌握", "Mastered")
        // Both passes below turn fake bold off so that only the selected tab ends up bold.
        for (view in tabNameViews) {
            view.setTextColor(getThemeColor(R.attr.mainTextColorLight))
            view.paint.setFakeBoldText(false)
        }
        for (view in tabNumViews) {
            view.setTextColor(getThemeColor(R.attr.mainTextColorLight))
            view.paint.setFakeBoldText(false)
        }
        for ((index, view) in tabLineViews.withIndex()) {
            // The underline of tab 3 uses its own fixed colour; the others use the table's domain
            // colour, or a fixed colour when the table is not found.
            val color = if (index == 3) {
                Color.parseColor("#63E29C")
            } else {
                findWordListInfo()?.domainColor ?: Color.parseColor("#eb3471")
            }
            view.setCardBackgroundColor(color)
            // Every underline is hidden first, and only the selected one is shown at the end.
            view.setInvisible(true)
        }
        tabNameViews[tabIndex].apply {
            setTextColor(getThemeColor(R.attr.mainTextColor))
            paint.setFakeBoldText(true)
        }
        tabNumViews[tabIndex].apply {
            val color = if (tabIndex == 3) {
                Color.parseColor("#4db27a")
            } else {
                findWordListInfo()?.domainColor ?: Color.parseColor("#eb3471")
            }
            setTextColor(color)
            paint.setFakeBoldText(true)
        }
        tabLineViews[tabIndex].setVisible(true)
        // Listeners are set again on each call, each bound to its own tab index.
        tabLayouts.forEachIndexed { index, layout ->
            layout.setOnClickListener(TabClickListener(this, index, 6))
        }
        updateUI()
    }

    /**
     * Callback that refreshes the header and redraws every tab's adapter without reloading the
     * data.
     */
    class UpdateUiAndNotifyAction(private val activity: WordGroupListActivity) : () -> Unit {
        override fun invoke() {
            activity.updateUI()
            activity.recyclerViews.forEach { it.adapter?.notifyDataSetChanged() }
        }
    }

    /**
     * Callback that refreshes the header and reloads the word list into every adapter.
     */
    class UpdateUiAndRefreshAction(private val activity: WordGroupListActivity) : () -> Unit {
        override fun invoke() {
            activity.updateUI()
            activity.refreshAdapters()
        }
    }

    /**
     * Callback for a new sort mode: it stores the mode before refreshAdapters runs, so the reload
     * and the derived lists use it.
     */
    class SortModeChangeHandler(private val activity: WordGroupListActivity) : (Int) -> Unit {
        override fun invoke(selectedSortMode: Int) {
            activity.sortMode = selectedSortMode
            activity.updateUI()
            activity.refreshAdapters()
        }
    }

    /**
     * Tints the audio icon and attaches an empty view whose text depends on the adapter's filter
     * string; a filter other than "to_be_reviewed" or "mastered" gets the wordbook wording.
     */
    fun setupEmptyView(adapter: WordListAdapter) {
        adapter.audioTintColor = findWordListInfo()?.domainColor ?: Color.parseColor("#eb4b80")
        val emptyView = View.inflate(this, R.layout.view_empty, null)
        emptyView.findViewById<ImageView>(R.id.mIv).setImageResource(
            if (DeviceHelper.isDarkMode()) R.drawable.ic_empty_work_dark
            else R.drawable.ic_empty_work_light
        )
        emptyView.findViewById<TextView>(R.id.mTitleTv).text =
            when (adapter.filter) {
                "to_be_reviewed" -> localized(
                    "没有待复习的生词",
                    "No words need to be reviewed"
                )
                "mastered" -> localized("还没有已掌握的生词", "No words are mastered")
                else -> localized("还没有添加生词", "No words have been added yet")
            }
        emptyView.findViewById<TextView>(R.id.mDescriptionTv).text =
            when (adapter.filter) {
                "to_be_reviewed" -> localized(
                    "学习后还没掌握的单词会出现在这里喔！",
                    "Words that have not been mastered after learning will appear here!"
                )
                "mastered" -> localized("快去学习生词吧~", "Hurry up and learn new words~")
                else -> localized(
                    "看书、做题时遇到生词要添加到生词本呦~",
                    "Add new words to the wordbook while reading books or doing exercises"
                )
            }
        adapter.setEmptyView(emptyView)
        // A footer view is added on each call.
        adapter.addFooterView(View.inflate(this, R.layout.item_word_book_footer, null))
    }

    /**
     * Words the start button acts on for the current tab; tabs 0 and 1 both use the whole list.
     */
    val currentWordList: List<String>
        get() = when (tabIndex) {
            2 -> toBeReviewedWords
            3 -> masteredWords
            else -> mWordList
        }

    /**
     * Shows the selected look on the filter button, then opens the word filter dialog over the
     * full word list.
     */
    fun showFilterDialog() {
        findViewById<CardView>(R.id.mFilterBtn).setCardBackgroundColor(
            Color.parseColor(
                "#22eb3471"
            )
        )
        findViewById<ImageView>(R.id.mFilterBtnIv).apply {
            setColorFilter(Color.parseColor("#eb3471"))
            setImageResource(R.drawable.ic_filter_filled)
        }
        // Three filters are offered: mastery state, learn time and a random count, each as keys
        // with matching labels.
        WordReciteHelper.showWordFilterDialog(
            this,
            mWordList,
            arrayListOf(
                WordFilter(
                    "mastered",
                    arrayListOf("all", "to_be_reviewed", "mastered"),
                    arrayListOf(
                        localized("全部", "All"),
                        localized("待复习", "Reviewing"),
                        localized("已掌握", "Mastered")
                    )
                ),
                WordFilter(
                    "learn_time",
                    arrayListOf(
                        "all",
                        "yesterday",
                        "today",
                        "recent_7_days",
                        "recent_30_days"
                    ),
                    arrayListOf(
                        localized("学习时间", "Add time"),
                        localized("昨日", "Yesterday"),
                        localized("今日", "Today"),
                        localized("最近7天", "Week"),
                        localized("最近30天", "Month")
                    )
                ),
                WordFilter(
                    "num",
                    arrayListOf("all", "random_5", "random_15", "random_20", "random_50"),
                    arrayListOf(
                        localized("全部", "All"),
                        localized("随机5", "Random 5"),
                        localized("随机15", "Random 15"),
                        localized("随机20", "Random 20"),
                        localized("随机50", "Random 50")
                    )
                )
            ),
            hashMapOf(
                "mastered" to when (tabIndex) {
                    // The mastery filter starts on the state that matches the open tab, so opening
                    // it from the review tab preselects "to_be_reviewed".
                    2 -> "to_be_reviewed"
                    3 -> "mastered"
                    else -> "all"
                }
            ),
            { selectedWords ->
                applyFilter(-1, selectedWords)
            },
            {
                findViewById<CardView>(R.id.mFilterBtn).setCardBackgroundColor(Color.TRANSPARENT)
                findViewById<ImageView>(R.id.mFilterBtnIv).apply {
                    setColorFilter(
                        Color.parseColor(
                            "#bfbfbf"
                        )
                    )
                    setImageResource(R.drawable.ic_filter)
                }
            })
    }

    /**
     * Splits the word list into runs of myWordGroupSize; the last run holds the remainder. With 25
     * words and a size of 10 the result is [0,10), [10,20), [20,25). An empty list gives no
     * groups.
     */
    val groupedWords: ArrayList<List<String>>
        get() {
            val l = ArrayList<List<String>>()
            val wordsPerGroup = WordListCatalog.myWordGroupSize
            var i = 0
            while (i < mWordList.size) {
                // subList returns views over mWordList, not copies.
                l.add(
                    mWordList.subList(
                        i, if (i + wordsPerGroup < mWordList.size) {
                            i + wordsPerGroup
                        } else {
                            mWordList.size
                        }
                    )
                )
                i += wordsPerGroup
                if (i >= mWordList.size) {
                    break
                }
            }
            return l
        }

    /**
     * Reloads the words from file in the current sort mode and pushes fresh data into each tab's
     * adapter; the casts pick the adapter by tab position and skip a tab whose adapter has another
     * type or is unset.
     */
    fun refreshAdapters() {
        mWordList = WordListFileController.loadWordList(tableId, sortMode)
        (recyclerViews[0].adapter as? WordListAdapter)?.setNewData(mWordList)
        (recyclerViews[1].adapter as? WordGroupListAdapter)?.setNewData(groupedWords)
        (recyclerViews[2].adapter as? WordListAdapter)?.setNewData(toBeReviewedWords)
        (recyclerViews[3].adapter as? WordListAdapter)?.setNewData(masteredWords)
    }

    /**
     * Redraws only the word list tabs; the group grid, which has a different adapter type, is left
     * alone.
     */
    class NotifyWordListAdaptersAction(private val activity: WordGroupListActivity) : () -> Unit {
        override fun invoke() {
            activity.recyclerViews.forEach { recyclerView ->
                if (recyclerView.adapter is WordListAdapter) {
                    recyclerView.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Fills the header from the catalog entry; with no entry for tableId nothing is updated.
     */
    fun updateUI() {
        val wordListInfo = findWordListInfo() ?: return
        // Group count is rounded up so a partial group counts: 95 words with groups of 20 gives
        // 4.75, so 5.
        val wordGroupCount =
            ceil(wordListInfo.wordCount.toDouble() / WordListCatalog.myWordGroupSize).toInt()
        findViewById<CardView>(R.id.mStartBtn).apply {
            // The start button is hidden on the groups tab, and drawn grey when the current tab's
            // list is empty.
            setVisible(tabIndex != 1)
            setCardBackgroundColor(
                if (currentWordList.isEmpty()) Color.parseColor("#bfbfbf") else findWordListInfo()?.domainColor
                    ?: Color.parseColor("#eb3471")
            )
        }
        val isCustomWordList = WordListFileController.isCustomWordListId(tableId)
        // Only custom tables show the custom cover layout with the table name and description, and
        // drop the card shadow.
        if (isCustomWordList) {
            findViewById<CardView>(R.id.mCoverContainer).cardElevation = 0f
            val customCover = findViewById<LinearLayoutCompat>(R.id.mCustomWordBookLayout)
            customCover.setVisible(true)
            findViewById<QuickSandFontTextView>(R.id.mCoverTitleTv).text = wordListInfo.showName
            findViewById<QuickSandFontTextView>(R.id.mCoverDescTv).text = wordListInfo.showDesc
        }
        findViewById<ImageView>(R.id.mCoverIv).setImageResource(wordListInfo.coverResId)
        findViewById<QuickSandFontTextView>(R.id.mWordNumTv).text = "${wordListInfo.wordCount}"
        findViewById<TextView>(R.id.mDescTv).apply {
            text = if (isChinese()) {
                "共${wordGroupCount}组，每组${WordListCatalog.myWordGroupSize}个词"
            } else {
                "$wordGroupCount groups, ${WordListCatalog.myWordGroupSize} words/group"
            }
            // Highlights the two numbers inside the description text in bold and the main text
            // colour.
            TextHighlighter.highlight(
                this,
                arrayOf(
                    wordGroupCount.toString(),
                    WordListCatalog.myWordGroupSize.toString()
                ),
                styles = arrayListOf("bold_style"),
                color = getThemeColor(R.attr.mainTextColor)
            )
        }
        // The counts scan all cached word infos with a linear contains on the word list for each,
        // so they run on the IO dispatcher and only the view updates move back to Main.
        launch(Dispatchers.IO) {
            val masteredNum = WordInfoCache.wordInfos.count {
                it.mastered && mWordList.contains(it.word)
            }
            // Learned words are those with learn_time above 0, which includes mastered ones; the
            // review count excludes mastered words.
            val learnedNum = WordInfoCache.wordInfos.count {
                it.learn_time > 0 && mWordList.contains(it.word)
            }
            val toBeReviewNum = WordInfoCache.wordInfos.count {
                !it.mastered && it.learn_time > 0 && mWordList.contains(it.word)
            }
            mWordList.count { WordBookController.isInWordList(it) }
            withContext(Dispatchers.Main) {
                findViewById<QuickSandFontTextView>(R.id.mTabNum2).text = "$toBeReviewNum"
                findViewById<QuickSandFontTextView>(R.id.mTabNum3).text = "$masteredNum"

                // The bar shows mastered words as primary progress and learned words as secondary
                // progress, against the intent's word count.
                findViewById<ProgressBar>(R.id.mProgressBar).apply {
                    progressTintList = ColorStateList.valueOf(wordListInfo.domainColor)
                    secondaryProgressTintList = ColorStateList.valueOf(wordListInfo.domainColorLight)
                    max = wordCount
                    progress = masteredNum
                    secondaryProgress = learnedNum
                }
            }
        }
    }

    /**
     * Mastered words of this table, taken from WordInfoCache and ordered by sortMode.
     */
    val masteredWords: List<String>
        get() {
            val l = WordInfoCache.wordInfos.filter {
                it.mastered && mWordList.contains(it.word)
            }
            var list: List<String> = l.map { it.word }
            list = when (sortMode) {
                0 -> list.sortedBy { it }
                1 -> list.sortedByDescending { it }
                // keep the order the words have in the word list
                2 -> list.map {
                    // Mode 2 orders by each word's index in mWordList: if that list is [cat, ant,
                    // bee] and cat and bee are mastered, the result is [cat, bee].
                    Pair(it, mWordList.indexOf(it))
                }.sortedBy { it.second }.map { it.first }
                else -> list
            }
            return list
        }

    /**
     * Words that were learned (learn_time above 0) but not mastered, ordered the same way as
     * masteredWords.
     */
    val toBeReviewedWords: List<String>
        get() {
            val l = WordInfoCache.wordInfos.filter {
                !it.mastered && it.learn_time > 0 && mWordList.contains(it.word)
            }
            var list: List<String> = l.map { it.word }
            list = when (sortMode) {
                0 -> list.sortedBy { it }
                1 -> list.sortedByDescending { it }
                // keep the order the words have in the word list
                2 -> list.map {
                    Pair(it, mWordList.indexOf(it))
                }.sortedBy { it.second }.map { it.first }
                else -> list
            }
            return list
        }

    /**
     * Returns the words of one group, with the end capped at the list size: with 25 words and a
     * size of 10, group 2 is subList(20, 25). groupIndex must lie within the group range, since a
     * start past the end throws.
     */
    fun getGroupWords(groupIndex: Int): List<String> {
        return mWordList.subList(
            groupIndex * WordListCatalog.myWordGroupSize,
            ((groupIndex + 1) * WordListCatalog.myWordGroupSize)
                .let { if (it > mWordList.size) mWordList.size else it }
        )
    }

    /**
     * Marks the chosen group, or -1 for a filter result, and opens the review mode menu for those
     * words; the last argument tells the helper whether the groups tab is open.
     */
    fun applyFilter(selectedPosition: Int, selectedWords: List<String>) {
        groupListAdapter?.selectedPosition = selectedPosition
        WordReciteHelper.showReviewModeMenu(
            this,
            tableId,
            selectedPosition,
            selectedWords,
            tabIndex == 1
        )
    }

    /**
     * Keeps every tab in step after words change mastery state; an empty event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMasterWordChangeEvent(event: MasterWordChangeEvent) {
        if (event.words.isEmpty()) {
            return
        }
        updateUI()
        try {
            // Collapses open items in each word list adapter before their data changes.
            recyclerViews.forEach {
                (it.adapter as? WordListAdapter)?.closeAll()
            }
            // Redraws only the rows of the changed words in the all-words list.
            allWordsAdapter?.data?.forEachIndexed { index, s ->
                if (event.words.contains(s)) {
                    allWordsAdapter?.notifyItemChanged(index)
                }
            }
            groupListAdapter?.notifyDataSetChanged()
            // A batch change rebuilds both filtered lists; a single word is removed directly from
            // the list it leaves.
            if (event.words.size > 1) {
                reviewAdapter?.setNewData(toBeReviewedWords)
                masteredAdapter?.setNewData(masteredWords)
            } else {
                val word = event.words[0]
                // "add" means the word became mastered, so it leaves the review list and the
                // mastered list is rebuilt; "delete" does the reverse. Other actions touch neither
                // list.
                if (event.action == "add") {
                    reviewAdapter?.apply {
                        remove(data.indexOf(word))
                    }
                    masteredAdapter?.setNewData(masteredWords)
                } else if (event.action == "delete") {
                    reviewAdapter?.setNewData(toBeReviewedWords)
                    masteredAdapter?.apply {
                        remove(data.indexOf(word))
                    }
                }
            }
        } catch (_: Throwable) {
            refreshAdapters()
        }
    }

    /**
     * Selects the group given by the event and scrolls the grid to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveOnNextWordGroupClickEvent(event: OnNextWordGroupClickEvent) {
        groupListAdapter?.selectedPosition = event.currentPos
        findViewById<RecyclerView>(R.id.mContentList1).scrollToPosition(event.currentPos)
    }

    /**
     * A word card button press can change counts and group state, so the header and the group grid
     * are redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveOnWordCardButtonClickEvent(event: OnWordCardButtonClickEvent) {
        updateUI()
        groupListAdapter?.notifyDataSetChanged()
    }

    /**
     * Logs a page exposure event on each resume, asking for immediate sending.
     */
    override fun onResume() {
        super.onResume()

        AnalysisTracker.logEvent(
            AnalysisCategory.WORD,
            AnalysisEvent.WORD_GROUP_ACTIVITY_EXPOSE,
            immediately = true
        )
    }

    /**
     * After a word's learn time changes, it redraws that word's row and rebuilds the review and
     * mastered lists; a null or blank word is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWordLearnTimeUpdateEvent(event: WordLearnTimeUpdateEvent) {
        val word = event.word
        if (word.isNullOrBlank()) {
            return
        }

        updateUI()
        try {
            // When the adapter's data is null the index falls back to 0.
            allWordsAdapter?.notifyItemChanged(allWordsAdapter?.data?.indexOf(event.word) ?: 0)
            reviewAdapter?.setNewData(toBeReviewedWords)
            masteredAdapter?.setNewData(masteredWords)
        } catch (_: Throwable) {
            refreshAdapters()
        }
    }
}
