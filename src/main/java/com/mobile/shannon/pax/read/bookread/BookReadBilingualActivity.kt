/*
 * Shows a book as one vertical list of sentences in the bilingual reading screen, with a
 * title-page header at list position 0, so sentence index i sits at list position i + 1. Loading
 * runs initData, then loadAdapter (which replaces the skeleton placeholder set up in initViews),
 * then scrollToJumpPosition. The scroll listener keeps firstVisiblePosition, lastVisiblePosition
 * and currentPartIndex current. Later steps depend on those fields: progress text, saved read
 * position, part-content prefetch, read-mark drawing and the playback offsets. EventBus
 * subscribers on the main thread redraw the adapter or move the list when reading settings,
 * searches, marks or jump requests change.
 */
package com.mobile.shannon.pax.read.bookread

import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.ethanhua.skeleton.SkeletonAdapter
import com.google.android.material.navigation.NavigationView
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
import com.mobile.shannon.pax.entity.read.BookSentence
import com.mobile.shannon.pax.media.audioplay.CenterLinearLayoutManager
import com.mobile.shannon.pax.read.getSavedPageIndex
import com.mobile.shannon.pax.read.restoreListReadPosition
import com.mobile.shannon.pax.read.saveListReadPosition
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.widget.getwordtextview.SegmentationInfo as WordSpan
import app.ui.view.gone
import app.ui.view.visible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

class BookReadBilingualActivity: BookReadBaseActivity() {

    companion object {
        /**
         * Offset 0 for scrollToPositionWithOffset, which puts the target item flush with the top
         * of the list.
         */
        private const val ZERO_OFFSET = 0

        /**
         * Picks the start position in this order: first read, then the intent jump offset, then
         * the saved list position, then the read percentage. Nothing happens when the book has a
         * blank bookId or when none of these cases applies.
         */
        private fun scrollToJumpPosition(bookReadBilingualActivity: BookReadBilingualActivity) {
            if (BookReadUserInfoReceiver.currentBook.bookId.isNotBlank()) {
                if (bookReadBilingualActivity.isFirstRead) {
                    bookReadBilingualActivity.setBottomViewsVisible(false)
                    // List position 1 is the first sentence, just below the title header.
                    bookReadBilingualActivity.layoutManager?.scrollToPositionWithOffset(1, ZERO_OFFSET)
                } else {
                    var position = -1
                    // jumpOffset is -1 when the intent carries no "jump_offset" extra, so only
                    // positive offsets get here.
                    if (bookReadBilingualActivity.jumpOffset.value > 0) {
                        run jumpOffset@{
                            // Linear scan for the first sentence whose character range contains
                            // the offset. The labelled return ends the scan early.
                            BookReadUserInfoReceiver.currentBook.bookSentences().forEachIndexed { index, bookSentence ->
                                if (bookSentence.contains(bookReadBilingualActivity.jumpOffset.value)) {
                                    position = index
                                    return@jumpOffset
                                }
                            }
                        }
                        // No sentence contains the offset, so the list stays where it is.
                        if (position < 0) return
                        try {
                            // Adds 1 to skip the header. Exceptions from the scroll or the
                            // directory highlight are swallowed.
                            bookReadBilingualActivity.layoutManager?.scrollToPositionWithOffset(position + 1, ZERO_OFFSET)
                            bookReadBilingualActivity.directoryFragment.highlightPart(BookReadUserInfoReceiver.currentBook.bookSentences()[position].partId)
                        } catch (e: Throwable) { }
                    } else if (getSavedPageIndex(BookReadUserInfoReceiver.currentBook.bookId) > 0) {
                        (bookReadBilingualActivity.findCachedViewById(R.id.mContentList) as RecyclerView).restoreListReadPosition(BookReadUserInfoReceiver.currentBook.bookId)
                        // Passes the saved page index itself as the part to highlight in the
                        // directory.
                        bookReadBilingualActivity.directoryFragment.highlightPart(getSavedPageIndex(BookReadUserInfoReceiver.currentBook.bookId))
                    } else if (bookReadBilingualActivity.alreadyReadPercent > 0) {
                        // Converts the percentage to a character offset. For example, 40 percent
                        // of a 10000-character book gives offset 4000, and the sentence containing
                        // 4000 becomes the target.
                        run findIndex@{
                            BookReadUserInfoReceiver.currentBook.bookSentences().forEachIndexed { index, bookSentence ->
                                if (bookSentence.contains((bookReadBilingualActivity.alreadyReadPercent / 100f * BookReadUserInfoReceiver.currentBook.length()).toInt())) {
                                    position = index
                                    return@findIndex
                                }
                            }
                        }
                        if (position < 0) return
                        try {
                            bookReadBilingualActivity.layoutManager?.scrollToPositionWithOffset(position + 1, ZERO_OFFSET)
                            bookReadBilingualActivity.directoryFragment.highlightPart(BookReadUserInfoReceiver.currentBook.bookSentences()[position].partId)
                        } catch (e: Throwable) { }
                    }
                }
            }
        }

        /**
         * Does nothing until parts exist. Otherwise it builds the adapter from a mutable copy of
         * all sentences and adds the title page as header. Installing it on the list replaces the
         * skeleton adapter.
         */
        private fun BookReadBilingualActivity.loadAdapter(){
            if(!BookReadUserInfoReceiver.currentBook.parts.isNullOrEmpty()){
                adapter = BookReadBilingualAdapter(BookReadUserInfoReceiver.currentBook.bookSentences().toMutableList())
                adapter!!.addHeaderView(inflateTitlePageView())
                (findCachedViewById(R.id.mContentList) as RecyclerView).adapter = adapter
                // Prefetching and read-mark drawing both read firstVisiblePosition and
                // lastVisiblePosition, which are still 0 before any scroll. So this covers the
                // parts around the start of the book.
                loadBookPartContent()
                launch {
                    updateReadMarkDrawing()
                }
            }
        }
    }

    /**
     * Index into currentBook.parts for the part of the sentence at the bottom of the screen.
     * onScrolled sets it.
     */
    private var currentPartIndex = 0
    var adapter: BookReadBilingualAdapter? = null

    /**
     * Public entry points that let other code run the companion's private load and restore
     * routines.
     */
    fun setupAdapter() = loadAdapter()

    fun restoreReadPosition() = scrollToJumpPosition(this)

    /**
     * Stays null until initViews runs. Every scroll call uses ?. so calls made earlier are
     * silently skipped.
     */
    private var layoutManager: CenterLinearLayoutManager? = null
    /**
     * List positions, including the header, from the last onScrolled call. Data index = position -
     * 1.
     */
    var firstVisiblePosition = 0
    var lastVisiblePosition = 0

    /**
     * Returns the start offset of the sentence at the top of the screen. Position 0 (header) and 1
     * both map to data index 0.
     */
    override fun getCharOffset(): Int {
        val firstBs = adapter?.data?.get(if (firstVisiblePosition - 1 < 0) {
            0
        } else {
            firstVisiblePosition - 1
        })
        // With no adapter or no data, it falls back to the start of the current part, or 0.
        if(firstBs == null) {
            return BookReadUserInfoReceiver.currentBook.parts?.get(currentPartIndex)?.partStart ?: 0
        }
        return firstBs.start
    }

    private val pageName: String = "书籍阅读页_双语模式"

    /**
     * Read lazily, because the intent is only available once the activity is running.
     */
    private val jumpOffset: Lazy<Int> = lazy {
        intent.getIntExtra("jump_offset", -1)
    }

    override fun getBottomPanelView(): ViewGroup {
        return findCachedViewById(R.id.mBottomContainer) as LinearLayoutCompat
    }

    override fun getTopBarView(): ViewGroup {
        return findCachedViewById(R.id.mTopContainer) as ConstraintLayout
    }

    override fun getBackBtn(): View {
        return findCachedViewById(R.id.mBackBtn) as ImageView
    }

    override fun getNavigationView(): NavigationView {
        return findCachedViewById(R.id.mSlideNavigationView) as NavigationView
    }

    override fun getDrawerLayout(): DrawerLayout {
        return findCachedViewById(R.id.mSlideDrawerLayout) as DrawerLayout
    }

    override fun getBookPlayIcon(): ImageView {
        return findCachedViewById(R.id.mBookPlayIconIv) as ImageView
    }

    override fun getCollectIconView(): ImageView {
        return findCachedViewById(R.id.mCollectBtn) as ImageView
    }

    override fun getCollectCountView(): TextView {
        return findCachedViewById(R.id.mCollectCountTv) as QuickSandFontTextView
    }

    override fun getLikeCountView(): TextView {
        return findCachedViewById(R.id.mLikeCountTv) as QuickSandFontTextView
    }

    override fun getLikeIconView(): ImageView {
        return findCachedViewById(R.id.mLikeBtn) as ImageView
    }

    override fun getReviewCountView(): TextView {
        return findCachedViewById(R.id.mReviewWordsCountTv) as QuickSandFontTextView
    }

    override fun getShareIconView(): View {
        return findCachedViewById(R.id.mShareBtn) as LinearLayout
    }

    override fun getShareCountView(): TextView {
        return findCachedViewById(R.id.mShareCountTv) as QuickSandFontTextView
    }

    override fun getClosePlayBtn(): ImageView {
        return findCachedViewById(R.id.mClosePlayBtn) as ImageView
    }

    override fun getStartListenBtn(): View {
        return findCachedViewById(R.id.mStartListenBtn) as ImageView
    }

    override fun getSettingBtn(): View {
        return findCachedViewById(R.id.mAppearanceSettingBtn) as ImageView
    }

    override fun getMagicIndicator(): MagicIndicator {
        return findCachedViewById(R.id.mDocReadSlideViewIndicator) as MagicIndicator
    }

    override fun getViewPager(): ViewPager {
        return findCachedViewById(R.id.mDocReadSlideViewPager) as ViewPager
    }

    override fun getBilingualReadBtn(): View {
        return findCachedViewById(R.id.mBilingualReadBtn) as ConstraintLayout
    }

    override fun getBilingualIcon(): ImageView {
        return findCachedViewById(R.id.mBilingualReadIv) as ImageView
    }

    override fun getVipLayout(): View {
        return findCachedViewById(R.id.mVipLayout) as CardView
    }

    override fun getPlayControllerView(): ViewGroup {
        return findCachedViewById(R.id.mBookPlayContainer) as LinearLayoutCompat
    }

    override fun getPlayBtn(): ImageView {
        return findCachedViewById(R.id.mPlayBtn) as ImageView
    }

    override fun getPlaySpeedText(): TextView {
        return findCachedViewById(R.id.mPlaySpeedTv) as QuickSandFontTextView
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_book_read_bilingual
    }

    /**
     * ensureBookLoaded runs the block once the book is available. If parts already exist the list
     * is built and positioned at once. Otherwise a loading state shows and
     * BookReadBilingualLoadBookSuspend runs on the IO dispatcher.
     */
    override fun initData() {
        super.initData()
        ensureBookLoaded {
            if(!BookReadUserInfoReceiver.currentBook.parts.isNullOrEmpty()) {
                loadAdapter()
                scrollToJumpPosition(this)
            } else {
                showBookLoading()
                launch(Dispatchers.IO) {
                    BookReadBilingualLoadBookSuspend(this@BookReadBilingualActivity)
                }
            }
        }
    }

    /**
     * Returns a part index and an offset for the sentence near the middle of the screen. For
     * example, first 3 and last 9 give midpoint 6, which drops to data index 5 for the header.
     */
    override fun getCurrentPartAndOffset(): Pair<Int, Long> {
        var defaultPosition = (firstVisiblePosition + lastVisiblePosition) / 2
        // Values 0 and 1 are left alone, so both the header and the first sentence map to data
        // index 0.
        if (defaultPosition > 1) {
            defaultPosition--
        }
        // Indexes past the end clamp to the last sentence. A null adapter throws at adapter!! and
        // yields null.
        val firstBs = try {
            if (defaultPosition >= adapter!!.data.size) {
                adapter?.data?.last()
            } else {
                adapter?.data?.get(defaultPosition)
            }
        } catch (e: Throwable) { null }
        if(firstBs == null) {
            return Pair(currentPartIndex, 0L)
        }
        val position = firstBs.start
        val partIndex = firstBs.partId
        try {
            val part = BookReadUserInfoReceiver.currentBook.parts?.get(partIndex)
            if (part != null) {
                var firstWs: WordSpan? = null
                // Finds the first word span of the part that starts at or after the sentence
                // start.
                run tag@{
                    part.sentenceSegmentation().forEachIndexed { _, wordSpan ->
                        if(wordSpan.start >= position) {
                            firstWs = wordSpan
                            return@tag
                        }
                    }
                }
                // No such span (for example, the sentence is past every span) reports the current
                // part with offset 0.
                val foundWs = firstWs ?: return Pair(currentPartIndex, 0L)
                // The offset returned is the first value of that span's tag range, not the
                // sentence start.
                return Pair(partIndex, foundWs.getTagRange().first)
            }
        } catch (e: Throwable) { /*ignore*/ }
        // Reached when the part is null or the lookup throws.
        return Pair(partIndex, 0L)
    }

    override fun initViews() {
        super.initViews()

        // Dark mode ignores the user's reading background and uses the fixed dark content color.
        // onReceiveReadBgColorChangeEvent keeps to the same rule.
        if(!DeviceHelper.isDarkMode()) {
            (findCachedViewById(R.id.mMainContainer) as ConstraintLayout).setBackgroundColor(ReadFontUtils.readBackgroundColor)
            (findCachedViewById(R.id.mBottomContainer) as LinearLayoutCompat).setBackgroundColor(ReadFontUtils.readBackgroundColor)
            (findCachedViewById(R.id.mTopContainer) as ConstraintLayout).setBackgroundColor(ReadFontUtils.readBackgroundColor)
        }else{
            (findCachedViewById(R.id.mMainContainer) as ConstraintLayout).setBackgroundColor(ContextCompat.getColor(this,R.color.contentBackgroundDarkMode))
            (findCachedViewById(R.id.mBottomContainer) as LinearLayoutCompat).setBackgroundColor(ContextCompat.getColor(this,R.color.contentBackgroundDarkMode))
            (findCachedViewById(R.id.mTopContainer) as ConstraintLayout).setBackgroundColor(ContextCompat.getColor(this,R.color.contentBackgroundDarkMode))
        }
        (findCachedViewById(R.id.mWordCategoryChooseBtn) as ConstraintLayout).setOnClickListener(
            BookReadBilingualClickListener(this,  0))

        (findCachedViewById(R.id.mAddBookmarkBtn) as ImageView).setOnClickListener(
            BookReadBilingualClickListener(this,  1))

        (findCachedViewById(R.id.mMenuBtn) as ImageView).setOnClickListener(
            BookReadBilingualClickListener(this,  2))

        (findCachedViewById(R.id.mCommentTv) as QuickSandFontTextView).setOnClickListener(
            BookReadBilingualClickListener(this,  3))

        // Progress is shown only when the book has a word count and a per-part progress list.
        val progressView = findCachedViewById(R.id.mProgressTv) as QuickSandFontTextView
        if(BookReadUserInfoReceiver.currentBook.totalWordNum > 0
            && !BookReadUserInfoReceiver.currentBook.partProgressList.isNullOrEmpty()) {
            progressView.visible(true)
        } else {
            progressView.gone(true)
        }
        progressView.setOnClickListener(
            BookReadBilingualClickListener(
                this,  4))

        // Until loadAdapter installs the real adapter, the list shows one shimmering placeholder
        // row. Freezing is skipped if a layout pass is in progress. Any failure here is only
        // logged.
        try {
            val skeletonList = findCachedViewById(R.id.mContentList) as RecyclerView
            val shimmerColor = ContextCompat.getColor(skeletonList.context, com.ethanhua.skeleton.R.color.shimmer_color)
            val skeletonAdapter = SkeletonAdapter()
            skeletonAdapter.setItemCount(1)
            skeletonAdapter.setLayoutReference(R.layout.item_skeleton_news)
            skeletonAdapter.setShimmer(true)
            skeletonAdapter.setShimmerColor(shimmerColor)
            skeletonAdapter.setShimmerAngle(30)
            skeletonAdapter.setShimmerDuration(1200)
            skeletonList.adapter = skeletonAdapter
            if (!skeletonList.isComputingLayout) {
                skeletonList.setLayoutFrozen(true)
            }
        }catch (e: Throwable){
            Log.e("pitaya", "Skeleton shimmer error.")
        }

        // Registered after the skeleton setup. The listener below is the only place that updates
        // the visible positions and currentPartIndex.
        val mContentListTemp = findCachedViewById(R.id.mContentList) as RecyclerView
        mContentListTemp.setHasFixedSize(true)
        layoutManager = CenterLinearLayoutManager(this)
        mContentListTemp.layoutManager = layoutManager
        mContentListTemp.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when(newState) {
                    // When scrolling stops, the directory highlight follows the current part. The
                    // position is saved with the part's start offset (-1 if the lookup fails) and
                    // the visible text.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        directoryFragment.highlightPart(currentPartIndex)
                        if(BookReadUserInfoReceiver.currentBook.bookId.isNotBlank()) {
                            (findCachedViewById(R.id.mContentList) as RecyclerView).saveListReadPosition(
                                BookReadUserInfoReceiver.currentBook.bookId,
                                BookReadUserInfoReceiver.currentBook.type(),
                                try {
                                    BookReadUserInfoReceiver.currentBook.parts!![currentPartIndex]!!.partStart
                                } catch (e: Throwable) { -1 },
                                buildContentText(),
                            )
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // Runs on every drag start. The play controller is shown again only while
                        // listening.
                        this@BookReadBilingualActivity.markPlayingAndRelaunch()
                        // just show buttons
                        if(isListening) {
                            showBookPlayController(true)
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    // Scrolling down hides the bottom bars. Scrolling up shows them, unless the
                    // play loop is running.
                    if (dy > 0) {
                        setBottomViewsVisible(false)
                    } else if (dy < 0 && !playLoopRunning) {
                        setBottomViewsVisible(true)
                    }
                    layoutManager?.findFirstVisibleItemPosition()?.also {
                        // The title fades in over 600 ms once the header leaves the top, and fades
                        // out when the header is back. The visibility checks stop the animation
                        // from restarting on every scroll event.
                        if(it > 0) {
                            findCachedViewById(R.id.mTitleTv)?.let { shiftV ->
                                if(shiftV.visibility != View.VISIBLE) {
                                    shiftV.visible(true)
                                    val animation: Animation = AlphaAnimation(0f, 1f)
                                    animation.duration = 600
                                    shiftV.startAnimation(animation)
                                }
                            }
                        } else {
                            findCachedViewById(R.id.mTitleTv)?.let { shiftV ->
                                if(shiftV.visibility != View.GONE && shiftV.visibility != View.INVISIBLE) {
                                    shiftV.gone(true)
                                    val animation: Animation = AlphaAnimation(1f, 0f)
                                    animation.duration = 600
                                    shiftV.startAnimation(animation)
                                }
                            }
                        }
                    }
                    firstVisiblePosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
                    lastVisiblePosition = layoutManager?.findLastVisibleItemPosition() ?: 0
                    // The part comes from the sentence at the bottom of the screen. For example,
                    // lastVisiblePosition 7 gives data index 6, and positions 0 or 1 give index 0.
                    currentPartIndex = adapter?.data?.get(
                        if(lastVisiblePosition > 1) {
                            (lastVisiblePosition - 1)
                        } else {
                            0
                        }
                    )?.partId ?: 0
                    (findCachedViewById(R.id.mProgressTv) as QuickSandFontTextView).text = buildProgressText(currentPartIndex)
                    // Read marks are drawn before content is fetched. Both use the positions just
                    // stored.
                    updateReadMarkDrawing()
                    loadBookPartContent()
                } catch(e: Throwable) {
                    // Any failure in this pass is logged and the remaining steps are skipped until
                    // the next scroll event.
                    Log.e("pitaya", "onScrolled: find firstVisibleItemPosition & lastVisibleItemPosition error.")
                }
            }
        })
    }

    /**
     * Stores the chosen word categories on the adapter, redraws every row, and reports the choice
     * as an analytics event.
     */
    internal fun onWordCategoriesChosen(list: List<String>) {
        adapter?.let {
            it.wordCategories = list
            it.notifyDataSetChanged()
        }
        AnalysisTracker.reportEvent(
            AnalysisCategory.READ,
            AnalysisEvent.READ_WORD_CATEGORY_LABEL_CHOOSE,
            listOf(list.toString())
        )
    }

    /**
     * Saves the sentence's character range as a bookmark mark. The part recorded is
     * currentPartIndex, not the sentence's own partId. On success, the posted create event also
     * reaches onReceiveReadMarkListUpdateEvent.
     */
    internal suspend fun addBookmark(sentenceData: BookSentence) {
        ReadController.createReadMark(
            BookReadUserInfoReceiver.currentBook.id(),
            BookReadUserInfoReceiver.currentBook.type(),
            null,
            BookReadUserInfoReceiver.currentBook.getSentenceContent(sentenceData),
            currentPartIndex,
            sentenceData.start,
            sentenceData.end,
            readTitle = BookReadUserInfoReceiver.currentBook.title(),
            markType = "bookmark"
        ) { response ->
            ToastUtil.show(PaxApplication.getInstance().getString(R.string.add_success), false)
            EventBus.getDefault().post(ReadMarkListUpdateEvent("create", "bookmark", response.markId))
            AnalysisTracker.reportEvent(
                AnalysisCategory.READ,
                AnalysisEvent.READ_MARK_CREATE,
                listOf("", BookReadUserInfoReceiver.currentBook.id(), BookReadUserInfoReceiver.currentBook.type())
            )
        }
    }

    /**
     * Runs the suspend note call in a coroutine so the input callback can stay non-suspending. The
     * third argument is passed as null.
     */
    internal fun onSentenceNoteInput(sentenceData: BookSentence, text: String) {
        launch {
            addBilingualBookNote(text, sentenceData, null)
        }
    }

    /**
     * The progress text here reads the visible positions left by the last onScrolled call.
     */
    internal fun scrollToListPosition(position: Int) {
        // Unlike the sentence jumps, this position is used as is with no header adjustment. The
        // offset comes from ScreenUtils.getAppScreenHeight() / 2 minus SizeUtils.dp2px(64f).
        layoutManager?.scrollToPositionWithOffset(position, ScreenUtils.getAppScreenHeight() / 2 - SizeUtils.dp2px(64f))
        (findCachedViewById(R.id.mProgressTv) as QuickSandFontTextView).text = buildProgressText(currentPartIndex)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun jumpToPosition(event: JumpBookPositionEvent) {
        // Unknown positions are ignored. Targets more than two parts away from the current part
        // jump at once, offset toward screen center. Nearer targets scroll smoothly. Both add 1
        // for the header.
        val bookSentence = BookReadUserInfoReceiver.currentBook.getSentence(event.position) ?: return
        if (abs(bookSentence.partId - currentPartIndex) > 2) {
            layoutManager?.scrollToPositionWithOffset(bookSentence.globalIndex + 1, ScreenUtils.getAppScreenHeight() / 2 - SizeUtils.dp2px(64f))
        } else {
            layoutManager?.smoothScrollToPosition(findCachedViewById(R.id.mContentList) as RecyclerView, null, bookSentence.globalIndex + 1)
        }
        (findCachedViewById(R.id.mProgressTv) as QuickSandFontTextView).text = buildProgressText(currentPartIndex)
        // Closes the end-side drawer if it is open, so the jumped-to text is in view.
        if ((findCachedViewById(R.id.mSlideDrawerLayout) as DrawerLayout).isDrawerOpen(Gravity.END)) {
            (findCachedViewById(R.id.mSlideDrawerLayout) as DrawerLayout).closeDrawer(Gravity.END)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveBookSearchTextEvent(event: BookSearchTextEvent) {
        // Null and empty text both clear the search highlighting.
        if(event.text.isNullOrEmpty()) {
            adapter?.setSearchStrings(null)
        } else {
            adapter?.setSearchStrings(event.text)
        }
    }

    /**
     * Rebinds all rows so they pick up the change. Several handlers below do the same for font
     * size, font type and word settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveHideThoughtDisplayEvent(event: HideThoughtDisplayEvent) {
        adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadBgColorChangeEvent(event: ReadBgColorChangeEvent) {
        // In dark mode the fixed dark background set in initViews stays in place.
        if (DeviceHelper.isDarkMode()) return
        (findCachedViewById(R.id.mMainContainer) as ConstraintLayout).setBackgroundColor(ReadFontUtils.readBackgroundColor)
        (findCachedViewById(R.id.mBottomContainer) as LinearLayoutCompat).setBackgroundColor(ReadFontUtils.readBackgroundColor)
        (findCachedViewById(R.id.mTopContainer) as ConstraintLayout).setBackgroundColor(ReadFontUtils.readBackgroundColor)
        updateBarColors()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadFontSizeChangeEvent(event: ReadFontSizeChangeEvent) {
        adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadFontTypeChangeEvent(event: ReadFontTypeChangeEvent) {
        adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadMarkListUpdateEvent(event: ReadMarkListUpdateEvent) {
        // Each branch redraws with true, which clears the cached marks of the visible parts so
        // they are queried again. Create and modify also switch the side pager: index 1 for
        // thought, question and highlight, index 0 for bookmark. Other types are not acted on.
        when(event.type) {
            "delete" -> {
                updateReadMarkDrawing(true)
            }
            "modify" -> {
                when(event.readMarkType) {
                    "thought", "question", "highlight" -> {
                        navigateToPage(1)
                    }
                    "bookmark" -> {
                        navigateToPage(0)
                    }
                }
                updateReadMarkDrawing(true)
            }
            "create" -> {
                // Creating any mark also sets the book as collected and refreshes the collect icon
                // and count.
                isCollected = true
                setCollectIcon(findCachedViewById(R.id.mCollectBtn) as ImageView)
                refreshCollectText()
                when(event.readMarkType) {
                    "thought", "question", "highlight" -> {
                        navigateToPage(1)
                    }
                    "bookmark" -> {
                        navigateToPage(0)
                    }
                }
                updateReadMarkDrawing(true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWordConfigChangeEvent(event: WordConfigChangeEvent) {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Builds "read/total" using "characters" for zh books and "words" otherwise. It also passes a
     * percentage to setCurrentPartIndex: 0 at the header, 100 at the list end, and otherwise the
     * computed percent.
     */
    private fun buildProgressText(currentPartIndex: Int): String {
        val textZh = if(BookReadUserInfoReceiver.currentBook.language == "zh") {
            getString(R.string.characters)
        } else {
            getString(R.string.words)
        }
        // A lastVisiblePosition of 0 means no scroll has been recorded yet, or only the header is
        // shown.
        if(lastVisiblePosition == 0) {
            setCurrentPartIndex(0)
            return "0/${BookReadUserInfoReceiver.currentBook.totalWordNum} $textZh"
        } else {
            // When the list cannot scroll further down, the end of the book is reported as fully
            // read.
            if((findCachedViewById(R.id.mContentList) as RecyclerView).canScrollVertically(1)) {
                //noop
            } else {
                setCurrentPartIndex(100)
                return "${BookReadUserInfoReceiver.currentBook.totalWordNum}/${BookReadUserInfoReceiver.currentBook.totalWordNum} $textZh"
            }
        }

        var progressPercent = -1
        val firstPosition = if(lastVisiblePosition - 1 >= 0) {
            lastVisiblePosition - 1
        } else { 0 }
        // The percent comes from the end of the bottom sentence over the book length. For example,
        // end 2500 of length 10000 gives 25. If that throws, the percent uses the part's progress
        // entry over totalWordNum. If both fail, -1 is passed on.
        try {
            progressPercent = (((adapter!!.data[firstPosition] as BookSentence).end).toFloat() * 100f / BookReadUserInfoReceiver.currentBook.length()).toInt()
        } catch (e: Throwable) {
            try {
                progressPercent = ((BookReadUserInfoReceiver.currentBook.partProgressList?.get(currentPartIndex)!!).toFloat() * 100f / BookReadUserInfoReceiver.currentBook.totalWordNum).toInt()
            } catch (e: Throwable) { }
        }
        setCurrentPartIndex(progressPercent)
        // Scales the sentence end to words. For example, 2500 * 8000 / 10000 shows "2000/8000
        // words". This line is not inside a try block.
        return "${((adapter!!.data[firstPosition] as BookSentence).end.toFloat() *
                BookReadUserInfoReceiver.currentBook.totalWordNum / BookReadUserInfoReceiver.currentBook.length()).toInt()}/${BookReadUserInfoReceiver.currentBook.totalWordNum} $textZh"
    }

    /**
     * Fetches missing part text from the database for the visible parts plus two on each side. For
     * example, visible parts 5 to 6 check parts 3 to 8. Indexes outside the parts list are
     * skipped.
     */
    private fun loadBookPartContent() {
        if(BookReadUserInfoReceiver.currentBook.parts.isNullOrEmpty()){
            return
        }
        val firstPart = adapter?.data?.getOrNull((firstVisiblePosition - 1).coerceAtLeast(0))?.partId ?: currentPartIndex
        val lastPart = adapter?.data?.getOrNull((lastVisiblePosition - 1).coerceAtLeast(0))?.partId ?: currentPartIndex
        launch(Dispatchers.IO) {
            // Load the parts around the visible range that have no content yet
            for (i in (firstPart - 2)..(lastPart + 2)) {
                if (i < 0 || i >= BookReadUserInfoReceiver.currentBook.parts!!.size) {
                    continue
                }
                if (BookReadUserInfoReceiver.currentBook.parts?.get(i)?.content.isNullOrBlank()) {
                    ReadController.queryBookPartContentFromDatabase(i, BookReadUserInfoReceiver.currentBook.bookId) {
                        if (it != null) {
                            // Content is stored only when the record id contains this book's id,
                            // so a result for another book is not written into the current one.
                            if(it.id.contains(BookReadUserInfoReceiver.currentBook.bookId)) {
                                BookReadUserInfoReceiver.currentBook.parts?.get(i)?.content = it.content
                            }
                            // Read marks are requested only when part i falls in the
                            // visible range. That request runs on the main dispatcher.
                            if (i in firstPart..lastPart) {
                                launch(Dispatchers.Main) {
                                    updateReadMarkDrawing()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For every part from the top to the bottom of the screen, it asks for mark drawings when none
     * are cached. It stores the result on the part and rebinds the list. Passing true clears the
     * cache first, so every visible part is queried again.
     */
    private fun updateReadMarkDrawing(newRequestWhenAlreadyRequested: Boolean = false) {
        try {
            val partW = adapter?.data?.get((firstVisiblePosition - 1).coerceAtLeast(0))?.partId ?: 0
            val partL = adapter?.data?.get((lastVisiblePosition - 1).coerceAtLeast(0))?.partId ?: 0
            for(i in partW..partL) {
                val part = BookReadUserInfoReceiver.currentBook.parts?.get(i)
                if(newRequestWhenAlreadyRequested) {
                    part?.readMarkClauseInfo = null
                }
                if(part != null && part.readMarkClauseInfo == null) {
                    launch {
                        ReadController.queryReadMarkDrawing(
                            part.partStart,
                            part.partEnd,
                            BookReadUserInfoReceiver.currentBook.id(),
                            BookReadUserInfoReceiver.currentBook.type()
                        ) { info ->
                            part.readMarkClauseInfo = info
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        } catch (e: Throwable) { /* ignore kotlin exception */ }

    }

    /**
     * -1 clears the sentence highlight before reading starts.
     */
    override fun onReadyToRead() {
        adapter?.highlightedIndex = -1
        adapter?.notifyDataSetChanged()
    }

    /**
     * Highlights the sentence that contains the start offset, using its globalIndex. When right is
     * true, it also scrolls to that sentence first. If no sentence contains start, the highlight
     * is left unchanged.
     */
    override fun highlightRange(start: Int, end: Int, right: Boolean) {

        Log.e("reader", "highlightRange: $start, $end, $right")

        var bookSentence: BookSentence? = null
        if(right) {
            scrollToSentence(start)
        }

        run tag@{
            BookReadUserInfoReceiver.currentBook.bookSentences().forEachIndexed { _, sentence ->
                if (sentence.contains(start)) {
                    bookSentence = sentence
                    return@tag
                }
            }
        }

        adapter?.let { a ->
            (bookSentence?.globalIndex)?.let { index ->
                a.highlightedIndex = index
                a.notifyDataSetChanged()
            }
        }
    }

    override fun onPlaybackStarted() {
        // Brings the list to the sentence being played. scrollToSentence ignores a null start.
        val wordSegmentation = mCurrentSentence
        scrollToSentence(wordSegmentation?.start)
    }

    override fun updatePlayButton(state: String) {
        // The play button and the rotating book icon follow PLAY and PAUSE. Any other state leaves
        // them unchanged.
        if (state == PLAY) {
            (findCachedViewById(R.id.mPlayBtn) as ImageView).isSelected = true
            (findCachedViewById(R.id.mBookPlayIconIv) as ImageView).startAnimation(mRotateAnimation)
        } else if (state == PAUSE) {
            (findCachedViewById(R.id.mPlayBtn) as ImageView).isSelected = false
            (findCachedViewById(R.id.mBookPlayIconIv) as ImageView).clearAnimation()
        }
    }

    /**
     * Same distance rule as jumpToPosition: more than two parts away jumps toward screen center,
     * otherwise it scrolls smoothly. A start offset not found in any sentence is ignored.
     */
    private fun scrollToSentence(start: Int?) {
        if (start == null) return
        var bookSentence: BookSentence? = null
        run tag@{
            BookReadUserInfoReceiver.currentBook.bookSentences().forEachIndexed { _, sentence ->
                if (sentence.contains(start)) {
                    bookSentence = sentence
                    return@tag
                }
            }
        }

        val foundSentence = bookSentence ?: return
        val partId = foundSentence.partId
        if (abs(partId - currentPartIndex) > 2) {
            layoutManager?.scrollToPositionWithOffset(foundSentence.globalIndex + 1, ScreenUtils.getAppScreenHeight() / 2 - SizeUtils.dp2px(64f))
        } else {
            layoutManager?.smoothScrollToPosition(findCachedViewById(R.id.mContentList) as RecyclerView, null, foundSentence.globalIndex + 1)
        }
    }

    override fun onWordListCleared() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Joins the trimmed text of the visible rows with single spaces, for saving with the read
     * position. Here the list positions are used directly as data indexes.
     */
    private fun buildContentText(): String {
        return try {
            val sb = StringBuffer("")
            for (i in firstVisiblePosition until lastVisiblePosition) {
                // A row that fails is skipped. If the whole build throws, the book description is
                // used instead.
                try {
                    sb.append(BookReadUserInfoReceiver.currentBook.getSentenceContent(adapter?.data?.get(i)).trim() + ' ')
                } catch (e: Throwable) { }
            }
            sb.toString().trim()
        } catch (e: Throwable) { BookReadUserInfoReceiver.currentBook.desc() }
    }

    /**
     * Rotation keeps the directory highlight on the current part.
     */
    override fun onOrientationChanged() {
        directoryFragment.highlightPart(currentPartIndex)
    }

    /**
     * Saves the same data as the scroll-idle handler, so the position reached after the last
     * scroll stop is not lost.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(BookReadUserInfoReceiver.currentBook.bookId.isNotBlank()) {
            (findCachedViewById(R.id.mContentList) as RecyclerView).saveListReadPosition(
                BookReadUserInfoReceiver.currentBook.bookId,
                BookReadUserInfoReceiver.currentBook.type(),
                try {
                    BookReadUserInfoReceiver.currentBook.parts!![currentPartIndex]!!.partStart
                } catch (e: Throwable) { -1 },
                buildContentText(),
            )
        }
    }

    override fun getPageName(): String {
        return pageName
    }

    override fun getCollectLayout(): ViewGroup {
        return findCachedViewById(R.id.mCollectLayout) as LinearLayout
    }

    /**
     * This is the same title view that onScrolled fades in and out.
     */
    override fun getPageCountView(): TextView {
        return findCachedViewById(R.id.mTitleTv) as QuickSandFontTextView
    }

    /**
     * Adapts a category list callback to onWordCategoriesChosen, holding a reference to the
     * activity.
     */
    class CategoryChooseCallback(private val activity: BookReadBilingualActivity) : (List<String>) -> Unit {
        override fun invoke(list: List<String>) = activity.onWordCategoriesChosen(list)
    }

    /**
     * A suspend function object that adds a bookmark for the given sentence. The scope argument is
     * not used.
     */
    class BookmarkSaveCoroutine(
        private val sentence: BookSentence,
        private val activity: BookReadBilingualActivity
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = activity.addBookmark(sentence)
    }

    /**
     * Turns the entered text into a note on the given sentence through onSentenceNoteInput.
     */
    class SentenceSearchCallback(
        private val activity: BookReadBilingualActivity,
        private val sentence: BookSentence
    ) : (String) -> Unit {
        override fun invoke(text: String) = activity.onSentenceNoteInput(sentence, text)
    }

    /** Scrolls the list to the sentence chosen on the progress bar. */
    class ProgressScrollCallback(private val activity: BookReadBilingualActivity) : (Int) -> Unit {
        /**
         * The position goes to scrollToListPosition unchanged.
         */
        override fun invoke(position: Int) = activity.scrollToListPosition(position)
    }
}
