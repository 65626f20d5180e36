/*
 * Shows a book as one scrolling list. Row 0 is an inflated title page and each later row holds one
 * part of the book. A scroll listener turns the first visible row into currentPartIndex2. That
 * index drives the contents highlight, the saved read position, the character offset, bookmarks
 * and the restored position. EventBus handlers on the main thread jump to chapters, repaint the
 * background and mark search words. The nested callback classes keep a reference to the activity
 * and call back into its adapter, scope or scrolling.
 */
package com.mobile.shannon.pax.read.bookread

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.read.category.DirectoryFragment
import com.mobile.shannon.pax.entity.event.BookSearchTextEvent
import com.mobile.shannon.pax.entity.event.JumpBookPositionEvent
import com.mobile.shannon.pax.entity.event.ReadBgColorChangeEvent
import com.mobile.shannon.pax.entity.read.BookPart
import com.mobile.shannon.pax.read.getSavedPageIndex
import com.mobile.shannon.pax.read.restoreListReadPosition
import com.mobile.shannon.pax.read.saveListReadPosition
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.widget.getwordtextview.SegmentationInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The book reader in vertical, continuous mode: one list row per part, below the title page.
 * BookReadBaseActivity.start() opens it when the page-turning orientation is not 0.
 */
class BookReadActivity : BookReadBaseActivity() {

    /**
     * Stays null until setupAdapter finds parts, so every caller reaches it through a null-safe
     * call.
     */
    var adapter: BookReadAdapter? = null

    /**
     * Index into the book's parts of the row at the top of the list, or 0 while the title page is
     * on top. onScrolled and scrollToPart write it; saving, bookmarks and offsets read it.
     */
    var currentPartIndex2 = 0

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Lazy, so the intent is read on first use. It is -1 when the extra is missing, and only
     * values above 0 count as a jump in restoreReadPosition.
     */
    private val jumpOffset by lazy { intent.getIntExtra("jump_offset", -1) }

    override fun getLayoutId(): Int = R.layout.activity_book_read_bilingual

    override fun getPageName(): String = "书籍阅读页_竖向模式"

    override fun initViews() {
        super.initViews()
        // Applies the current reading colour once at start with a blank event, since the handler
        // ignores the event's contents.
        onReceiveReadBgColorChangeEvent(ReadBgColorChangeEvent())
        // All five buttons share one listener class, and the number tells it which button it
        // serves.
        findViewCached<View>(R.id.mWordCategoryChooseBtn).setOnClickListener(BookReadClickListener(this, 0))
        findViewCached<View>(R.id.mAddBookmarkBtn).setOnClickListener(BookReadClickListener(this, 1))
        findViewCached<View>(R.id.mMenuBtn).setOnClickListener(BookReadClickListener(this, 2))
        findViewCached<View>(R.id.mCommentTv).setOnClickListener(BookReadClickListener(this, 3))
        findViewCached<View>(R.id.mProgressTv).setOnClickListener(BookReadClickListener(this, 4))
        val list = findViewCached<RecyclerView>(R.id.mContentList)
        // Kept in a field so onScrolled can read the top row and scrollToPart can move the list.
        layoutManager = LinearLayoutManager(this)
        list.layoutManager = layoutManager
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Highlighting and saving wait until scrolling stops, so they run once per scroll
                // rather than on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    directoryFragment.highlightPart(currentPartIndex2)
                    saveReadPosition()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Position 0 is the title page, so position p shows part p - 1.
                val position = layoutManager?.findFirstVisibleItemPosition() ?: 0
                // Example: top position 3 maps to part 2. Position 0 (title page) maps to 0. An
                // empty list reports -1, which also maps to 0.
                currentPartIndex2 = if (position >= 1) position - 1 else 0
                // Passes the index to the base class on every scroll callback, not only when the
                // index changes.
                setCurrentPartIndex(currentPartIndex2)
            }
        })
    }

    override fun initData() {
        super.initData()
        ensureBookLoaded {
            // With parts already in memory, the init routine is launched on the activity's scope.
            // Without them, a loading state is shown and the parts are loaded on the IO dispatcher
            // with that coroutine's scope.
            if (!BookReadUserInfoReceiver.currentBook.parts.isNullOrEmpty()) {
                launch { BookReadInitDataSuspend() }
            } else {
                showBookLoading()
                launch(Dispatchers.IO) { loadBookParts(this) }
            }
        }
    }

    fun setupAdapter() {
        // With null parts nothing is built and adapter stays null.
        val parts = BookReadUserInfoReceiver.currentBook.parts ?: return
        adapter = BookReadAdapter(parts.toMutableList())
        // The header takes position 0, which is why part p sits at list position p + 1.
        adapter!!.addHeaderView(inflateTitlePageView())
        findViewCached<RecyclerView>(R.id.mContentList).adapter = adapter
        // Content loading is launched only after the adapter is attached to the list.
        launch { loadBookContent() }
    }

    /** An explicit jump offset wins, then the saved list position, then the read percentage. */
    fun restoreReadPosition() {
        val book = BookReadUserInfoReceiver.currentBook
        // Nothing is restored for a book without an id, or on a first read with no jump offset.
        if (book.bookId.isBlank() || (isFirstRead && jumpOffset <= 0)) return
        // Example: jumpOffset 500 gives offset 500. A saved index restores the list directly and
        // returns. Otherwise 25 percent of a 4000-character book gives offset 1000.
        val offset = when {
            jumpOffset > 0 -> jumpOffset
            getSavedPageIndex(book.bookId) > 0 -> {
                findViewCached<RecyclerView>(R.id.mContentList).restoreListReadPosition(book.bookId)
                return
            }
            alreadyReadPercent > 0 -> (alreadyReadPercent / 100f * book.length()).toInt()
            else -> return
        }
        // Part ranges are half-open, so an offset equal to partEnd belongs to the next part. No
        // match leaves the list where it is.
        val index = book.parts?.indexOfFirst { offset >= it.partStart && offset < it.partEnd } ?: -1
        if (index >= 0) scrollToPart(index)
    }

    fun scrollToPart(partIndex: Int) {
        currentPartIndex2 = partIndex
        // The + 1 skips the title header, and offset 0 puts the part's top at the top of the list.
        layoutManager?.scrollToPositionWithOffset(partIndex + 1, 0)
        directoryFragment.highlightPart(partIndex)
    }

    /** A chapter chosen in the contents: the part that holds its offset, with the drawer closed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun jumpToPosition(event: JumpBookPositionEvent) {
        // Same half-open lookup as restoreReadPosition. The drawer closes even when no part holds
        // the position.
        val index = BookReadUserInfoReceiver.currentBook.parts
            ?.indexOfFirst { event.position >= it.partStart && event.position < it.partEnd } ?: -1
        if (index >= 0) scrollToPart(index)
        getDrawerLayout().closeDrawer(GravityCompat.END)
    }

    /** The reading colour paints the page and its bars outside the dark theme, as the other readers do. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadBgColorChangeEvent(event: ReadBgColorChangeEvent) {
        // In dark mode the theme colours stay as they are.
        if (DeviceHelper.isDarkMode()) return
        findViewCached<ConstraintLayout>(R.id.mMainContainer).setBackgroundColor(ReadFontUtils.readBackgroundColor)
        findViewCached<ConstraintLayout>(R.id.mTopContainer).setBackgroundColor(ReadFontUtils.readBackgroundColor)
        findViewCached<LinearLayoutCompat>(R.id.mBottomContainer).setBackgroundColor(ReadFontUtils.readBackgroundColor)
        updateBarColors()
    }

    /** The words of a search result chosen in the contents, marked in the parts; none clears them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveBookSearchTextEvent(event: BookSearchTextEvent) {
        // Does nothing before the adapter exists.
        adapter?.setSearchStrings(event.text)
    }

    fun findView(id: Int): View? = findCachedViewById(id)

    /**
     * Records the list position with the current part's start offset, or -1 when parts are null or
     * the index is out of range.
     */
    private fun saveReadPosition() {
        val book = BookReadUserInfoReceiver.currentBook
        if (book.bookId.isBlank()) return
        findViewCached<RecyclerView>(R.id.mContentList).saveListReadPosition(
            book.bookId,
            book.type(),
            book.parts?.getOrNull(currentPartIndex2)?.partStart ?: -1,
            book.title()
        )
    }

    /**
     * Only the part's start is reported, since the list does not track the place within a part. It
     * falls back to 0.
     */
    override fun getCharOffset(): Int =
        BookReadUserInfoReceiver.currentBook.parts?.getOrNull(currentPartIndex2)?.partStart ?: 0

    /**
     * The second value is always 0, for the same reason.
     */
    override fun getCurrentPartAndOffset(): Pair<Int, Long> = Pair(currentPartIndex2, 0L)

    override fun highlightRange(startOffset: Int, endOffset: Int, scroll: Boolean) {
        // Uses the same half-open lookup on startOffset, and endOffset plays no part. An offset
        // outside every part does nothing.
        val index = BookReadUserInfoReceiver.currentBook.parts
            ?.indexOfFirst { startOffset >= it.partStart && startOffset < it.partEnd } ?: -1
        if (index < 0) return
        // Scrolls only when the caller asks and mSkipHighlightScroll is off. The found part is
        // redrawn either way.
        if (scroll && !mSkipHighlightScroll) scrollToPart(index)
        notifyPartChanged(index)
    }

    override fun onWordListCleared() {
        // Redraws every row, since cleared words may appear in any part.
        adapter?.notifyDataSetChanged()
    }

    override fun onOrientationChanged() {
        directoryFragment.highlightPart(currentPartIndex2)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Saves on leaving too, so a position reached without an idle scroll state is still kept.
        saveReadPosition()
    }

    override fun getBottomPanelView(): ViewGroup = findViewCached<LinearLayoutCompat>(R.id.mBottomContainer)

    override fun getTopBarView(): ViewGroup = findViewCached<ConstraintLayout>(R.id.mTopContainer)

    override fun getBackBtn(): View = findViewCached<ImageView>(R.id.mBackBtn)

    override fun getTitleView(): TextView = findViewCached<QuickSandFontTextView>(R.id.mTitleTv)

    override fun getNavigationView(): NavigationView = findViewCached(R.id.mSlideNavigationView)

    override fun getDrawerLayout(): DrawerLayout = findViewCached(R.id.mSlideDrawerLayout)

    override fun getBookPlayIcon(): ImageView = findViewCached(R.id.mBookPlayIconIv)

    override fun getCollectIconView(): ImageView = findViewCached(R.id.mCollectBtn)

    override fun getCollectCountView(): TextView = findViewCached<QuickSandFontTextView>(R.id.mCollectCountTv)

    override fun getCollectLayout(): ViewGroup = findViewCached<LinearLayout>(R.id.mCollectLayout)

    override fun getLikeCountView(): TextView = findViewCached<QuickSandFontTextView>(R.id.mLikeCountTv)

    override fun getLikeIconView(): ImageView = findViewCached(R.id.mLikeBtn)

    override fun getReviewCountView(): TextView = findViewCached<QuickSandFontTextView>(R.id.mReviewWordsCountTv)

    override fun getShareIconView(): View = findViewCached<LinearLayout>(R.id.mShareBtn)

    override fun getShareCountView(): TextView = findViewCached<QuickSandFontTextView>(R.id.mShareCountTv)

    override fun getClosePlayBtn(): ImageView = findViewCached(R.id.mClosePlayBtn)

    override fun getStartListenBtn(): View = findViewCached<ImageView>(R.id.mStartListenBtn)

    override fun getSettingBtn(): View = findViewCached<ImageView>(R.id.mAppearanceSettingBtn)

    override fun getMagicIndicator(): MagicIndicator = findViewCached(R.id.mDocReadSlideViewIndicator)

    override fun getViewPager(): ViewPager = findViewCached(R.id.mDocReadSlideViewPager)

    override fun getBilingualReadBtn(): View = findViewCached<ConstraintLayout>(R.id.mBilingualReadBtn)

    override fun getBilingualIcon(): ImageView = findViewCached(R.id.mBilingualReadIv)

    override fun getVipLayout(): View = findViewCached<CardView>(R.id.mVipLayout)

    override fun getPlayControllerView(): ViewGroup = findViewCached<LinearLayoutCompat>(R.id.mBookPlayContainer)

    override fun getPlayBtn(): ImageView = findViewCached(R.id.mPlayBtn)

    override fun getPlaySpeedText(): TextView = findViewCached<QuickSandFontTextView>(R.id.mPlaySpeedTv)

    /**
     * Stores the chosen categories on the adapter and redraws all rows. Without an adapter the
     * choice is dropped.
     */
    class WordCategoryCallback(private val activity: BookReadActivity) : (List<String>) -> Unit {
        override fun invoke(categories: List<String>) {
            activity.adapter?.let {
                it.wordCategories = categories
                it.notifyDataSetChanged()
            }
        }
    }

    /** Bookmarks the first sentence of the part at the top of the list. */
    class AddBookmarkCoroutine(private val activity: BookReadActivity) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Takes the first sentence of the current part. If the part or its sentences are
            // missing, no bookmark is made. The sentence's start and end both cut the text from
            // the book and set the bookmark's range.
            val sentence = BookReadUserInfoReceiver.currentBook.parts?.getOrNull(activity.currentPartIndex2)
                ?.sentenceSegmentation()?.firstOrNull() ?: return
            CreateSentenceBookmarkSuspend(
                BookReadUserInfoReceiver.currentBook.subContent(sentence.start, sentence.end),
                sentence.start,
                sentence.end
            )
        }
    }

    /** docEnd and docStart are the sentence's offsets within the part, in the caller's order. */
    class CreateBookmarkCoroutine(
        private val part: BookPart,
        private val docEnd: Int,
        private val docStart: Int,
        private val segmentation: SegmentationInfo,
        private val activity: BookReadActivity
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * substring takes docEnd as its begin and docStart as its end, so docEnd must not exceed
         * docStart or substring throws. The stored range comes from segmentation, not from these
         * two offsets.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            CreateSentenceBookmarkSuspend(
                part.content().substring(docEnd, docStart),
                segmentation.start,
                segmentation.end
            )
        }
    }

    class SentenceSelectionCallback(
        private val activity: BookReadActivity,
        private val selection: SegmentationInfo
    ) : (String) -> Unit {
        /**
         * Launches the note on the activity's scope with the chosen text and the selection given
         * when the callback was built.
         */
        override fun invoke(text: String) {
            activity.launch { addNote(text, selection, null) }
        }
    }

    /** Scrolls to the part chosen on the progress bar. */
    class ProgressSeekCallback(private val activity: BookReadActivity) : (Int) -> Unit {
        /**
         * partIndex is a part index, not a list position. scrollToPart adds the header offset
         * itself.
         */
        override fun invoke(partIndex: Int) = activity.scrollToPart(partIndex)
    }
}
