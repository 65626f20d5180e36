/*
 * Shows a book as horizontally swiped pages in a ViewPager2 and keeps the current page, the saved
 * reading offset and the audio playback position in step. A hidden measuring TextView is laid out
 * with the reader's font, and PaginateTask cuts its lines into BookPage character ranges.
 * setupPager then puts a title page in front, builds the adapter and jumps to the restored offset.
 * Page selection updates currentPageIndex, currentPageStart and currentOffset, which later feed
 * the saved record, the player's seek position and the page text. EventBus subscribers react to
 * search, appearance, word and read-mark changes, and the book itself is reached through
 * BookReadUserInfoReceiver.currentBook rather than held by the activity.
 */
package com.mobile.shannon.pax.read.bookread

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.BookSearchTextEvent
import com.mobile.shannon.pax.entity.event.HideThoughtDisplayEvent
import com.mobile.shannon.pax.entity.event.JumpBookPositionEvent
import com.mobile.shannon.pax.entity.event.ReadBgColorChangeEvent
import com.mobile.shannon.pax.entity.event.ReadFontSizeChangeEvent
import com.mobile.shannon.pax.entity.event.ReadFontTypeChangeEvent
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.event.WordConfigChangeEvent
import com.mobile.shannon.pax.entity.read.BookPage
import com.mobile.shannon.pax.entity.read.CreateReadMarkResponse
import com.mobile.shannon.pax.read.saveRecentRecord
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.widget.getwordtextview.SegmentationInfo
import com.mobile.shannon.base.BaseLayerDelegate
import app.ui.view.setGone
import app.ui.view.setVisible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The overrides return views from activity_book_read_new and map between character offsets and
 * page indexes for the inherited playback, bar and collect logic.
 */
class BookReadActivityNew : BookReadBaseActivity() {

    /**
     * Built in setupPager from a copy of book.pages; it is null until setupPager runs, so every
     * use goes through a safe call.
     */
    var pagerAdapter: BookReadPagerAdapter? = null

    /**
     * Index into pagerAdapter.data and book.pages; only onPageSelected assigns it.
     */
    var currentPageIndex = 0

    private var autoHideJob: kotlinx.coroutines.Job? = null
    /**
     * Character offset where the selected page starts; for the title page this is -1, because that
     * page is created with start and end of -1.
     */
    var currentPageStart = 0
    /**
     * Holds the saved or jump offset while the book loads, then the end offset of the selected
     * page; onDestroy saves it only when it is above 0, so leaving on the title page (end -1)
     * writes no record.
     */
    var currentOffset = 0

    /**
     * Set true while PaginateTask splits the text, and cleared only after the book has been saved
     * to the database.
     */
    var isPaginating: Boolean = false

    /**
     * Returned by getPageName.
     */
    private val pageKey = "书籍阅读页_翻页模式"

    /**
     * A constant true, so contentFullScreen and autoHideBottomView always report true.
     */
    private val pageTurnEnabled = true
    /**
     * Whether the one-time swipe hint may still appear; read from the "pax_user" preferences in
     * init and set false the first time the hint is shown.
     */
    var showPagerHint: Boolean

    init {
        // SharedPrefsManager holds one preferences file at a time and is shared app-wide, so it is
        // pointed at "pax_user" before reading; initViews later switches it to "pax_read" in the
        // same way.
        if (SharedPrefsManager.prefsName != "pax_user") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.prefsName = "pax_user"
        }
        // The default of true means a user who has never seen the hint gets it.
        showPagerHint = SharedPrefsManager.sharedPreferences.getBoolean("BOOK_READ_PAGER_HINT", true)
    }

    var needsInitialLayout = true

    /**
     * Read lazily, on first use in initViews, because an activity's intent is not available while
     * its fields are constructed; -1 means no jump was requested.
     */
    private val jumpOffsetLazy = lazy { intent.getIntExtra("jump_offset", -1) }
    private val jumpOffset by jumpOffsetLazy

    /**
     * Created once and registered on the pager in initViews.
     */
    private val pageChangeCallbackLazy = lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Only the start of a user drag reacts; the settling and idle states do nothing
                // here.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (isListening) {
                        showBookPlayController(true)
                    }
                    // Runs on every drag, whether or not audio is playing.
                    markPlayingAndRelaunch()
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                if (!isListening) {
                    val view = getStartListenBtn()
                    // A positionOffsetPixels above 0 means the page has actually moved, so a touch
                    // without movement leaves the listen button visible.
                    if (view != null && view.visibility == View.VISIBLE && positionOffsetPixels > 0) {
                        BaseLayerDelegate.setViewVisible(getStartListenBtn(), false)
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                currentPageIndex = position
                // Both values come from book.pages, whose order the adapter copied, so the pager
                // position indexes the same page; when book.pages is null, both fall back to 0.
                currentPageStart = book.pages?.get(currentPageIndex)?.start ?: 0
                // Example: selecting a page spanning 1200–1850 sets currentPageStart to 1200 and
                // currentOffset to 1850, so the saved position is the end of the page in view.
                currentOffset = book.pages?.get(currentPageIndex)?.end ?: 0

                runOnUiThread(PageProgressUpdater(this@BookReadActivityNew, position, 1))

                Log.e("jdoe", "viewpager:currentItem=${findViewCached<ViewPager2>(R.id.mViewPager).currentItem}, mCurrentPageNo=${this@BookReadActivityNew.currentPageIndex}")

                // The hint appears on the first move to any position above 0 and never again once
                // the flag below is stored.
                if (position > 0 && showPagerHint) {
                    findViewCached<ConstraintLayout>(R.id.mBookFirstHintIv).run {
                        setVisible(true)
                        // The same preferences switch as in init is needed here because initViews
                        // may have left SharedPrefsManager on "pax_read"; without it, the flag
                        // would go into the wrong file.
                        if (SharedPrefsManager.prefsName != "pax_user") {
                            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                            SharedPrefsManager.sharedPreferences = sharedPreferences
                            SharedPrefsManager.editor = sharedPreferences.edit()
                            SharedPrefsManager.prefsName = "pax_user"
                        }
                        // Storing false keeps the hint from showing when the book is opened again.
                        SharedPrefsManager.putAndApply(false, "BOOK_READ_PAGER_HINT")
                        setOnClickListener { visibility = View.GONE }
                    }
                    showPagerHint = false
                }
            }
        }
    }

    /**
     * The base activity gets the start of the selected page, not currentOffset, which holds the
     * page end.
     */
    override fun getCharOffset(): Int = currentPageStart

    override fun getLayoutId() = R.layout.activity_book_read_new

    /**
     * Returns true when the segment starts on one page and ends on another; each index is the last
     * page whose containsFromStart matches, or 0 when none does.
     */
    override fun shouldHighlightSentence(segment: SegmentationInfo): Boolean {
        var startViewPageNo = 0
        var endViewPageNo = 0
        book.pages?.forEachIndexed { index, page ->
            if (page.containsFromStart(segment.start)) {
                startViewPageNo = index
            }
            if (page.containsFromStart(segment.end)) {
                endViewPageNo = index
            }
        }
        return startViewPageNo != endViewPageNo
    }

    /**
     * The offset to restore is chosen in order: a jump_offset of 0 or more from the intent, else
     * the value stored under "<bookID>-offset" in "pax_read", else 0 for a book without an id.
     * Example: with no jump extra and a stored 5400, currentOffset becomes 5400, which setupPager
     * later turns into a page index.
     */
    override fun initViews() {
        super.initViews()
        if (jumpOffset >= 0) {
            currentOffset = jumpOffset
        } else {
            val bookID = book.id()
            if (bookID.isNullOrBlank()) {
                currentOffset = 0
            } else {
                if (SharedPrefsManager.prefsName != "pax_read") {
                    val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_read", Context.MODE_PRIVATE)
                    SharedPrefsManager.sharedPreferences = sharedPreferences
                    SharedPrefsManager.editor = sharedPreferences.edit()
                    SharedPrefsManager.prefsName = "pax_read"
                }
                currentOffset = SharedPrefsManager.sharedPreferences.getInt("$bookID-offset", 0)
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.decorView.setOnApplyWindowInsetsListener { v, insets ->
                v.onApplyWindowInsets(insets)
            }
        }

        // In dark mode the three containers use the dark content colour and ignore the reader
        // background colour; onReceiveReadBgColorChangeEvent keeps the same rule.
        if (!DeviceHelper.isDarkMode()) {
            findViewCached<ConstraintLayout>(R.id.mMainContainer).setBackgroundColor(ReadFontUtils.readBackgroundColor)
            findViewCached<ConstraintLayout>(R.id.mTopContainer).setBackgroundColor(ReadFontUtils.readBackgroundColor)
            findViewCached<LinearLayoutCompat>(R.id.mBottomContainer).setBackgroundColor(ReadFontUtils.readBackgroundColor)
        } else {
            findViewCached<ConstraintLayout>(R.id.mMainContainer).setBackgroundColor(ContextCompat.getColor(this, R.color.contentBackgroundDarkMode))
            findViewCached<ConstraintLayout>(R.id.mTopContainer).setBackgroundColor(ContextCompat.getColor(this, R.color.contentBackgroundDarkMode))
            findViewCached<LinearLayoutCompat>(R.id.mBottomContainer).setBackgroundColor(ContextCompat.getColor(this, R.color.contentBackgroundDarkMode))
        }

        // Each toolbar control gets its own ReadToolbarClickListener with a distinct index from 0
        // to 5.
        findViewCached<ConstraintLayout>(R.id.mWordCategoryChooseBtn).setOnClickListener(ReadToolbarClickListener(this, 0))
        findViewCached<ImageView>(R.id.mAddBookmarkBtn).setOnClickListener(ReadToolbarClickListener(this, 1))
        findViewCached<ImageView>(R.id.mMenuBtn).setOnClickListener(ReadToolbarClickListener(this, 2))
        findViewCached<QuickSandFontTextView>(R.id.mCommentTv).setOnClickListener(ReadToolbarClickListener(this, 3))
        findViewCached<QuickSandFontTextView>(R.id.mProgressTv).setOnClickListener(ReadToolbarClickListener(this, 4))
        findViewCached<ViewPager2>(R.id.mViewPager).run {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL // 确保水平分页
            registerOnPageChangeCallback(pageChangeCallbackLazy.value)
        }
        findViewCached<ConstraintLayout>(R.id.mBottomFunctionLayout).setOnClickListener(ReadToolbarClickListener(this, 5))
        // Both bars start hidden; showTopBottomBar brings them up.
        findViewCached<ConstraintLayout>(R.id.mTopContainer).setGone(true)
        findViewCached<LinearLayoutCompat>(R.id.mBottomContainer).setGone(true)
        // The measuring TextView uses the same font size and typeface as the pages, so the line
        // breaks measured on it match what a page shows; ReadTextLayoutListener is told after each
        // layout pass.
        findViewCached<TextView>(R.id.mTestContentTv).apply {
            textSize = ReadFontUtils.readFontSize.toFloat()
            typeface = ReadFontUtils.createTypeface(null)
            viewTreeObserver.addOnGlobalLayoutListener(ReadTextLayoutListener(this, this@BookReadActivityNew))
        }
    }

    /** Key describing the font and view size the cached pages were measured with. */
    fun getPageMeasureInfoString(): String {
        // Example: font type 2, size 18 and a 1000 x 1800 view give "1_2_18_1000_1800". Any change
        // of font, size or view dimensions gives a different key, and PaginateTask stores the key
        // on the book beside the pages it measured.
        return "1_" + ReadFontUtils.readFontType + "_" + ReadFontUtils.readFontSize + "_" +
            findViewCached<TextView>(R.id.mTestContentTv).width + "_" +
            findViewCached<TextView>(R.id.mTestContentTv).height
    }

    /**
     * Does nothing when the book has no pages.
     */
    fun setupPager() {
        if (!book.pages.isNullOrEmpty()) {
            // A title page with range -1..-1 is put first unless one is already there; the safe
            // cast leaves a non-mutable list untouched, so such a book gets no title page.
            if (book.pages?.get(0)?.type != "title_page") {
                (book.pages as? MutableList<BookPage>)?.add(0, BookPage("title_page", -1, -1))
            }
            // The adapter gets its own copy, so later changes to book.pages do not reach it until
            // setupPager runs again.
            val adapter = BookReadPagerAdapter(book.pages!!.toMutableList())
            PagerItemCallback(this)
            pagerAdapter = adapter
            findViewCached<ViewPager2>(R.id.mViewPager).adapter = pagerAdapter
            val viewPager = findViewCached<ViewPager2>(R.id.mViewPager)
            // The default of 1 is the first page after the title page, and it is used for a first
            // read.
            var position = 1
            if (!isFirstRead) {
                if (currentOffset > 0) {
                    // Example: a saved offset of 5400 selects the page whose range contains 5400.
                    position = findPageIndex(currentOffset)
                } else {
                    // derive the start offset from the saved reading progress
                    if (alreadyReadPercent > 0) {
                        // Example: 45 percent of a book with 20 parts gives part index 9, whose
                        // start offset becomes the target; an index outside the part list is
                        // caught and leaves the offset at 0.
                        val partIndex = (alreadyReadPercent / 100.0f * book.partNum).toInt()
                        var partStart = 0
                        try {
                            partStart = book.parts!![partIndex].partStart
                        } catch (e: Throwable) {
                        }
                        currentOffset = partStart
                    }
                    // With no saved offset and no progress, currentOffset stays 0 and
                    // findPageIndex returns 0, the title page.
                    position = findPageIndex(currentOffset)
                }
            }
            // The jump is made without animation, so restoring the position does not scroll
            // visibly through the pages in between.
            viewPager.setCurrentItem(position, false)
            launch(Dispatchers.IO) { SaveReadPositionCoroutine() }
        }
    }

    fun getCurrentPageText(): String {
        // Reads from the adapter's copy at currentPageIndex and returns an empty string when there
        // is no adapter.
        val page = pagerAdapter?.data?.get(currentPageIndex)
        if (page == null) {
            return ""
        }
        return book.subContent(page.start, page.end) ?: ""
    }

    /**
     * A visible swipe hint consumes the first back press, and only the next one leaves the screen.
     */
    override fun onBackPressed() {
        val pagerHint = findViewCached<ConstraintLayout>(R.id.mBookFirstHintIv)
        if (pagerHint.visibility == View.VISIBLE) {
            pagerHint.setGone(true)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The recent record is written before super.onDestroy, only for a non-blank book id and a
     * positive offset, together with the current page's text.
     */
    override fun onDestroy() {
        if (!book.bookId.isBlank()) {
            if (currentOffset > 0) {
                saveRecentRecord(currentOffset, book.bookId, book.type(), getCurrentPageText())
            }
        }
        super.onDestroy()
    }

    /**
     * A null or empty search clears the adapter's search strings; any other text replaces them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveBookSearchTextEvent(event: BookSearchTextEvent) {
        event.text.let {
            if (it.isNullOrEmpty()) {
                pagerAdapter?.setSearchStrings(null)
            } else {
                pagerAdapter?.setSearchStrings(event.text)
            }
        }
    }

    /**
     * Rebinds every page so each one redraws with the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveHideThoughtDisplayEvent(event: HideThoughtDisplayEvent) {
        pagerAdapter?.notifyDataSetChanged()
    }

    /**
     * Ignored in dark mode, where the containers keep the dark colour set in initViews; otherwise
     * the three containers and the bar colours follow the new reader colour.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadBgColorChangeEvent(event: ReadBgColorChangeEvent) {
        if (DeviceHelper.isDarkMode()) return
        findViewCached<ConstraintLayout>(R.id.mMainContainer).setBackgroundColor(ReadFontUtils.readBackgroundColor)
        findViewCached<ConstraintLayout>(R.id.mTopContainer).setBackgroundColor(ReadFontUtils.readBackgroundColor)
        findViewCached<LinearLayoutCompat>(R.id.mBottomContainer).setBackgroundColor(ReadFontUtils.readBackgroundColor)
        updateBarColors()
    }

    /**
     * The font size is part of the page measurement key, so the book goes through ensureBookLoaded
     * again with a reload action; a font type change below does the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadFontSizeChangeEvent(event: ReadFontSizeChangeEvent) {
        ensureBookLoaded(ReloadBookPagesAction(this))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadFontTypeChangeEvent(event: ReadFontTypeChangeEvent) {
        ensureBookLoaded(ReloadBookPagesAction(this))
    }

    /**
     * Every type clears the adapter's read marks. A create also marks the book as collected and
     * refreshes the collect icon and text, and create and modify update mCollectCount from the
     * mark type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadMarkListUpdateEvent(event: ReadMarkListUpdateEvent) {
        when (event.type) {
            "create" -> {
                isCollected = true
                setCollectIcon(findViewCached(R.id.mCollectBtn))
                refreshCollectText()
                handleEvent(event.readMarkType)
                pagerAdapter?.clearReadMarks()
            }

            "modify" -> {
                handleEvent(event.readMarkType)
                pagerAdapter?.clearReadMarks()
            }

            "delete" -> {
                pagerAdapter?.clearReadMarks()
            }
        }
    }

    /**
     * Thought, question and highlight set mCollectCount to 1, bookmark sets it to 0, and any other
     * or null type leaves it unchanged.
     */
    private fun handleEvent(readMarkType: String?) {
        when (readMarkType) {
            "thought" -> {
                mCollectCount = 1
            }

            "question" -> {
                mCollectCount = 1
            }

            "highlight" -> {
                mCollectCount = 1
            }

            "bookmark" -> {
                mCollectCount = 0
            }
        }
    }

    /**
     * A change in word settings rebinds all pages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWordConfigChangeEvent(event: WordConfigChangeEvent) {
        pagerAdapter?.notifyDataSetChanged()
    }

    /**
     * Returns the first page whose range contains the offset; an offset of 0 or less gives 0,
     * which is the title page when one is present.
     */
    fun findPageIndex(offset: Int): Int {
        if (offset > 0) {
            book.pages?.withIndex()?.find { (_, page) ->
                page.contains(offset)
            }?.let { (index, _) ->
                return index
            }

            // An offset at or beyond the book's length that no page contains maps to the last
            // adapter item; smaller offsets that fall in no page drop through to 0.
            if (offset >= book.length()) {
                return pagerAdapter?.itemCount!! - 1
            }
        }
        return 0
    }

    /**
     * Picks which of two pages should show a sentence that may be split across them, based on how
     * far the audio has played.
     */
    fun findPageIndexForRange(start: Int, end: Int): Int {
        var startViewPageNo = 0
        var endViewPageNo = 0
        // 1. find view page no
        book.pages?.withIndex()?.forEach { (index, page) ->
            if (page.containsFromStart(start)) {
                startViewPageNo = index
            }
            if (page.containsFromStart(end)) {
                endViewPageNo = index
            }
        }

        // 2. check if it is split
        val part = book.parts?.find { part -> part.containsFromStart(start) } ?: return startViewPageNo
        // Only a sentence spread over two pages goes on to the playback comparison; when both ends
        // share a page, that page is returned.
        if (startViewPageNo != endViewPageNo) {

        } else {
            return startViewPageNo
        }

        // Example: a part starting at 1000 with length 400, whose start page ends at 1100, gives a
        // ratio of 0.25. Playback at 30 percent of the current media then selects the end page,
        // while playback at 20 percent keeps the start page.
        val startPage = book.pages!![startViewPageNo]

        // 3. compare the playback progress with the share of the part shown on the start page
        val ratio = (startPage.end - part.partStart).toFloat() / part.length()
        // A negative ratio means the start page ends before the part begins, so the start page is
        // kept.
        if (ratio < 0) {
            return startViewPageNo
        }

        val player = partPlayer.getCurrentMediaPlayer()
        // Without a player, now is -1, which lies below any non-negative ratio, so the start page
        // wins.
        val now = if (player != null) player.currentPosition.toFloat() / player.duration else -1.0f

        return if (now <= ratio) startViewPageNo else endViewPageNo
    }

    /** Shows the top and bottom bars and hides them again after three seconds. */
    fun showTopBottomBar() {
        setBottomViewsVisible(true)
        // While listening, the play controller shows with the bars; for a book with audio, the
        // start-listen button shows only while not listening.
        if (isListening) {
            showBookPlayController(true)
        }
        if (book.hasAudio) {
            BaseLayerDelegate.setViewVisible(getStartListenBtn(), !isListening)
        }
        // Cancelling the previous timer makes each call restart the three-second countdown, so an
        // earlier timer cannot hide bars shown by a later tap.
        autoHideJob?.cancel()
        autoHideJob = launch(Dispatchers.Main) {
            delay(3000L)
            setBottomViewsVisible(false)
            showBookPlayController(false)
        }
    }

    override fun onOrientationChanged() {
        // Seeks the current media player to the offset of the first sentence at or after the page
        // start, taken from getCurrentPartAndOffset; without a player nothing happens.
        partPlayer.getCurrentMediaPlayer()?.seekTo(getCurrentPartAndOffset().second.toInt())
    }

    override fun getBilingualReadBtn(): View = findViewCached<ConstraintLayout>(R.id.mBilingualReadBtn)

    override fun getBilingualIcon(): ImageView = findViewCached(R.id.mBilingualReadIv)

    override fun getPlayControllerView(): ViewGroup = findViewCached<LinearLayoutCompat>(R.id.mBookPlayContainer)

    override fun getPageName(): String = pageKey

    override fun getBottomPanelView(): ViewGroup = findViewCached<LinearLayoutCompat>(R.id.mBottomContainer)

    override fun getClosePlayBtn(): ImageView = findViewCached(R.id.mClosePlayBtn)

    override fun getCollectLayout(): ViewGroup = findViewCached<LinearLayout>(R.id.mCollectLayout)

    /**
     * Always true, because pageTurnEnabled is a constant true.
     */
    fun contentFullScreen(): Boolean = pageTurnEnabled

    /** In page mode the bars hide again by themselves after they were shown. */
    val autoHideBottomView: Boolean get() = contentFullScreen()

    /** Reading, not listening. */
    val isReading: Boolean get() = !isListening

    /** Hides the bars that closing the player brought up. */
    fun onTrialEnded() = setBottomViewsVisible(false)

    override fun getStartListenBtn(): View? = findViewCached<ImageView>(R.id.mStartListenBtn)

    override fun getVipLayout(): View = findViewCached<CardView>(R.id.mVipLayout)

    override fun getSettingBtn(): View = findViewCached<ImageView>(R.id.mAppearanceSettingBtn)

    override fun getPlayBtn(): ImageView = findViewCached(R.id.mPlayBtn)

    override fun getBackBtn(): View = findViewCached<ImageView>(R.id.mBackBtn)

    override fun getBookPlayIcon(): ImageView = findViewCached(R.id.mBookPlayIconIv)

    override fun getCollectIconView(): ImageView = findViewCached(R.id.mCollectBtn)

    override fun getPlaySpeedText(): TextView = findViewCached<QuickSandFontTextView>(R.id.mPlaySpeedTv)

    override fun getCollectCountView(): TextView = findViewCached<QuickSandFontTextView>(R.id.mCollectCountTv)

    override fun getTopBarView(): ViewGroup = findViewCached<ConstraintLayout>(R.id.mTopContainer)

    override fun getLikeIconView(): ImageView = findViewCached(R.id.mLikeBtn)

    override fun getLikeCountView(): TextView = findViewCached<QuickSandFontTextView>(R.id.mLikeCountTv)

    override fun getNavigationView(): NavigationView = findViewCached(R.id.mSlideNavigationView)

    override fun getReviewCountView(): TextView = findViewCached<QuickSandFontTextView>(R.id.mReviewWordsCountTv)

    override fun getShareIconView(): View = findViewCached<LinearLayout>(R.id.mShareBtn)

    override fun getShareCountView(): TextView = findViewCached<QuickSandFontTextView>(R.id.mShareCountTv)

    override fun getDrawerLayout(): DrawerLayout = findViewCached(R.id.mSlideDrawerLayout)

    override fun getViewPager(): ViewPager = findViewCached(R.id.mDocReadSlideViewPager)

    override fun getMagicIndicator(): MagicIndicator = findViewCached(R.id.mDocReadSlideViewIndicator)

    override fun getTitleView(): TextView = findViewCached<QuickSandFontTextView>(R.id.mTitleTv)

    /**
     * PLAY selects the play button and starts the rotation, PAUSE reverses both, and any other
     * state changes nothing.
     */
    override fun updatePlayButton(state: String) {
        if (state == PLAY) {
            findViewCached<ImageView>(R.id.mPlayBtn).isSelected = true
            findViewCached<ImageView>(R.id.mBookPlayIconIv).run {
                startAnimation(mRotateAnimation)
            }
        } else if (state == PAUSE) {
            findViewCached<ImageView>(R.id.mPlayBtn).isSelected = false
            findViewCached<ImageView>(R.id.mBookPlayIconIv).run {
                clearAnimation()
            }
        }
    }

    /**
     * The tabIndex and offset arguments become the adapter's selectedStart and selectedEnd; the
     * adapter rebinds only when the range differs, so repeated calls with the same range cause no
     * redraw.
     */
    override fun highlightRange(tabIndex: Int, offset: Int, fromStream: Boolean) {
        partPlayer
        findPageIndexForRange(tabIndex, offset)
        // For a streamed start, the pager first scrolls to the current sentence's page.
        if (fromStream) {
            onPlaybackStarted()
        }
        pagerAdapter?.run {
            if (this.selectedStart != tabIndex || this.selectedEnd != offset) {
                this.selectedStart = tabIndex
                this.selectedEnd = offset
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Without a current sentence nothing moves; otherwise the pager scrolls with animation to the
     * page findPageIndexForRange picks, and does not move if it is already there.
     */
    override fun onPlaybackStarted() {
        if (mCurrentSentence == null) {
            return
        }

        val start = mCurrentSentence!!.start
        val end = mCurrentSentence!!.end
        val viewPageNo = findPageIndexForRange(start, end)
        Log.e("jdoe", "scrollToCurrentPlayingPosition:$viewPageNo")
        val viewPager = findViewCached<ViewPager2>(R.id.mViewPager)
        viewPager.apply { if (currentItem != viewPageNo) setCurrentItem(viewPageNo, true) }
    }

    /**
     * Resets the selection to -1..-1, rebinding only when a range was selected.
     */
    override fun onReadyToRead() {
        pagerAdapter?.run {
            if (this.selectedStart != -1 || this.selectedEnd != -1) {
                this.selectedStart = -1
                this.selectedEnd = -1
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Finds the part whose range holds the page start and returns its pageNo with the tag offset
     * of the first sentence starting at or after that point. Example: a page start of 520 in part
     * 3, with sentences at 480 and 530, gives part 3 and the tag start of the sentence at 530;
     * with no such sentence it gives part 4 and offset 0. On an error it returns whatever was
     * found so far, at worst (0, 0).
     */
    override fun getCurrentPartAndOffset(): Pair<Int, Long> {
        var part = 0
        var offset = 0L
        try {
            book.parts?.forEach {
                if (it.containsFromStart(currentPageStart)) {
                    part = it.pageNo
                    val seg = it.sentenceSegmentation().find { sentence ->
                        sentence.start >= currentPageStart
                    }
                    if (seg == null) {
                        part += 1
                    } else {
                        Log.e("jdoe", "getCurrentPartWithOffset seg is $seg")
                        offset = seg.getTagRange().first
                    }
                }
            }
        } catch (e: Throwable) {
        }
        return Pair(part, offset)
    }

    override fun onWordListCleared() {
        pagerAdapter?.notifyDataSetChanged()
    }

    /**
     * Jumps without animation to the page holding the event's offset, and closes the end drawer if
     * it is open so that the page can be seen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun jumpToPosition(event: JumpBookPositionEvent) {
        val viewPageNo = findPageIndex(event.position)
        findViewCached<ViewPager2>(R.id.mViewPager).setCurrentItem(viewPageNo, false)
        findViewCached<DrawerLayout>(R.id.mSlideDrawerLayout).apply {
            if (isDrawerOpen(GravityCompat.END)) {
                closeDrawer(GravityCompat.END)
            }
        }
    }

    /**
     * Stores the chosen categories on the adapter and rebinds all pages, then reports them as a
     * string to analytics; without an adapter, only the report is sent.
     */
    class WordCategoryCallback(private val activity: BookReadActivityNew) : (List<String>) -> Unit {
        override fun invoke(selectedCategories: List<String>) {
            activity.pagerAdapter?.let {
                it.wordCategories = selectedCategories
                it.notifyDataSetChanged()
            }
            AnalysisTracker.track(AnalysisCategory.READ, AnalysisEvent.READ_WORD_CATEGORY_LABEL_CHOOSE, arrayListOf(selectedCategories.toString()))
        }
    }

    /**
     * The bookmark range is the sentence's start and end when a sentence is given; otherwise the
     * centre position, truncated to an int, is used for both ends.
     */
    class AddBookmarkTask(
        private val text: String,
        private val sentence: SegmentationInfo?,
        private val centerPosition: Float,
        private val activity: BookReadActivityNew
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            ReadController.createReadMark(
                book.id(),
                book.type(),
                "",
                text,
                null,
                sentence?.start ?: centerPosition.toInt(),
                sentence?.end ?: centerPosition.toInt(),
                readTitle = book.title(),
                markType = "bookmark",
                callback = BookmarkCreatedCallback(activity)
            )
        }
    }

    /**
     * The posted "create" event reaches onReceiveReadMarkListUpdateEvent whenever this activity is
     * registered on EventBus, which marks the book as collected, sets mCollectCount to 0 for a
     * bookmark and clears the adapter's read marks.
     */
    class BookmarkCreatedCallback(private val activity: BookReadActivityNew) : (CreateReadMarkResponse) -> Unit {
        override fun invoke(response: CreateReadMarkResponse) {
            ToastUtil.show(PaxApplication.instance.getString(R.string.add_success), false)
            EventBus.getDefault().post(ReadMarkListUpdateEvent("create", "bookmark", response.markId))
            AnalysisTracker.track(
                AnalysisCategory.READ,
                AnalysisEvent.READ_MARK_CREATE,
                arrayListOf("", book.bookId.toString(), book.type())
            )
        }
    }

    /**
     * Submitted text becomes a note only when a sentence was given; with none, the submission is
     * dropped.
     */
    class TextSubmitCallback(
        private val activity: BookReadActivityNew,
        private val sentence: SegmentationInfo?
    ) : (String) -> Unit {
        private val dialog: BottomSheetDialog? = null

        override fun invoke(text: String) {
            sentence?.let { activity.launch { addNote(text, it, dialog) } }
        }
    }

    /**
     * The index goes straight to ViewPager2, where a title page, if present, counts as page 0.
     */
    class PageJumpCallback(private val activity: BookReadActivityNew) : (Int) -> Unit {
        override fun invoke(page: Int) {
            activity.findViewCached<ViewPager2>(R.id.mViewPager).setCurrentItem(page, false)
        }
    }

    /**
     * Must run after the TextView has a layout, because it reads textView.layout; isPaginating
     * stays true until the book is saved.
     */
    class PaginateTask(
        private val activity: BookReadActivityNew,
        private val textView: TextView
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            activity.isPaginating = true
            // Example: a layout 30000 px high with 1000 lines gives a line height of 30, and a
            // measured height of 1800 then fits 60 lines per page.
            val lineHeight = textView.layout.height.toFloat() / textView.layout.lineCount
            val linesPerPage = (textView.measuredHeight / lineHeight).toInt()
            val pages = ArrayList<BookPage>()
            var newPage = true
            val layout = textView.layout
            val lineCount = layout.lineCount
            var lineInPage = 0
            var pageStart = 0
            // split the measured text into pages of whole lines
            for (line in 0 until lineCount) {
                lineInPage++
                if (newPage) {
                    pageStart = layout.getLineStart(line)
                    newPage = false
                }
                if (lineInPage % linesPerPage == 0) {
                    pages.add(BookPage("content_page", pageStart, layout.getLineEnd(line)))
                    newPage = true
                    lineInPage = 0
                } else if (line == layout.lineCount - 1) {
                    pages.add(BookPage("content_page", pageStart, layout.getLineEnd(line)))
                    newPage = true
                }
            }
            // The new pages contain no title page, because setupPager adds it.
            book.pages = pages
            book.pageMeasureInfoString = activity.getPageMeasureInfoString()
            // The view changes run on the main thread, and the database save starts only after the
            // pager has been set up.
            withContext(Dispatchers.Main) {
                activity.findViewCached<View>(R.id.mSkeletonLayout).setGone(true)
                activity.findViewCached<ViewPager2>(R.id.mViewPager).setVisible(true)
                activity.setupPager()
                activity.dismissBookLoading()
            }
            ReadController.saveBookToDatabase(book)
            activity.isPaginating = false
        }
    }
}

/** The book being read, the one that BookReadUserInfoReceiver holds. */
private var book: com.mobile.shannon.pax.entity.file.common.Book
    get() = BookReadUserInfoReceiver.currentBook
    set(value) { BookReadUserInfoReceiver.currentBook = value }
