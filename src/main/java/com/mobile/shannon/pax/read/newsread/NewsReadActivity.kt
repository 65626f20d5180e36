/*
 * Shows a short read that is identified by the READ_TYPE, READ_ID and READ_TITLE extras, which
 * start() puts on the intent. initData runs QueryContentAction, and renderResponse then replaces
 * the skeleton placeholder with a NewsReadMultipleItemAdapter built over the response nodes. The
 * response field holds the ReadResponse whose parent value drives the collect icon, the collect
 * counts and the exit dialog. Toolbar buttons go through ReadMenuClickListener, each with its own
 * code. A right drawer holds the comment and thought pages, plus a bookmark page for transcripts.
 * Main-thread EventBus subscribers rebind rows or reload mark clauses when settings or marks
 * change, and onDestroy saves the text of the visible rows.
 */
package com.mobile.shannon.pax.read.newsread

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.ethanhua.skeleton.SkeletonAdapter
import com.google.android.material.navigation.NavigationView
import com.mobile.pitaya.appwriter.SlideMenuClickListener
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.event.ArticleContentSelectEvent
import com.mobile.shannon.pax.entity.event.HideThoughtDisplayEvent
import com.mobile.shannon.pax.entity.event.ReadBgColorChangeEvent
import com.mobile.shannon.pax.entity.event.ReadFontSizeChangeEvent
import com.mobile.shannon.pax.entity.event.ReadFontTypeChangeEvent
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.event.WordConfigChangeEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.read.ReadResponse
import com.mobile.shannon.pax.home.writer.ItemClickDispatcher
import com.mobile.shannon.pax.read.ReadBaseActivity
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.read.comment.ReadCommentFragment
import com.mobile.shannon.pax.read.guide.ReadGuideActivity
import com.mobile.shannon.pax.read.readmark.ReadMarkFragment
import com.mobile.shannon.pax.read.saveListReadPosition
import com.mobile.shannon.pax.read.restoreListReadPosition
import com.mobile.shannon.pax.read.setupReadPage
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import com.mobile.shannon.pax.util.toDisplayTitle as formatTitle
import kotlinx.android.synthetic.main.activity_news_read.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.view.setShown
import app.ui.view.setGone
import app.ui.view.setVisible

class NewsReadActivity : ReadBaseActivity() {
    override fun getPageName(): String {
        return "\u77ed\u6587\u9605\u8bfb\u9875"
    }

    /**
     * A single blank row is inflated once and reused as the list footer. renderResponse detaches
     * it from any earlier parent before adding it again, because a view can have only one parent.
     */
    val footerView: View by lazy { View.inflate(this, R.layout.item_blank, null) }

    /**
     * The intent extras are read lazily on first access and fall back to an empty string, so these
     * fields are never null. start() only launches the screen when readId is not blank.
     */
    val readType: String by lazy {
        intent.getStringExtra("READ_TYPE") ?: ""
    }

    val readId: String by lazy {
        intent.getStringExtra("READ_ID") ?: ""
    }

    val readTitle: String by lazy {
        intent.getStringExtra("READ_TITLE") ?: ""
    }

    val thumbnail: String by lazy {
        intent.getStringExtra("READ_THUMBNAIL") ?: ""
    }

    /**
     * The bookmark and thought pages are the same ReadMarkFragment class, told apart only by
     * base_type. Each is created on first access, which happens while initViews builds the
     * drawer's title list.
     */
    private val bookmarkFragment by lazy {
        ReadMarkFragment().apply {
            arguments = Bundle().apply {
                putString("base_type", "bookmark")
                putString("readId", readId)
                putString("readType", readType)
                putString("readTitle", readTitle)
            }
        }
    }

    private val thoughtFragment by lazy {
        ReadMarkFragment().apply {
            arguments = Bundle().apply {
                putString("base_type", "thought")
                putString("readId", readId)
                putString("readType", readType)
                putString("readTitle", readTitle)
            }
        }
    }

    val commentFragment by lazy {
        ReadCommentFragment().apply {
            // The fragment has readId and readType of its own, read from these arguments.
            arguments = Bundle().apply {
                putString("readId", this@NewsReadActivity.readId)
                putString("readType", this@NewsReadActivity.readType)
                putString("readTitle", readTitle)
            }
        }
    }

    /**
     * Stays null until the first renderResponse. Every use elsewhere therefore goes through ?.,
     * and events that arrive before the content loads do nothing to the list.
     */
    var adapter: NewsReadMultipleItemAdapter? = null

    /**
     * Its parent value drives the collect state. When parent is 0, the collect icon is left unset,
     * and the first mark-create event adds one to mCollectCount. That handler then sets parent to
     * 999.
     */
    var response: ReadResponse? = null

    override fun getLayoutId() = R.layout.activity_news_read

    override fun initData() {
        launch {
            QueryContentAction(this@NewsReadActivity).invoke()
        }
    }

    /**
     * Set to true 120000 ms, two minutes, after initViews starts. Until then onBackPressed never
     * shows the exit-collect dialog.
     */
    private var timeReached = false

    override fun initViews() {
        updateBarColors()

        // Set ReadBg theme color.
        if (!DeviceHelper.isDarkMode()) {
            mMainContainer.setBackgroundColor(ReadFontUtils.readBackgroundColor)
            mTopContainer.setBackgroundColor(ReadFontUtils.readBackgroundColor)
            mBottomContainer.setBackgroundColor(ReadFontUtils.readBackgroundColor)
        }

        // Show read guide, only first read
        SharedPrefsManager.initBizPrefs()
        // The guide opens over this screen with a fade. The flag is then stored as false, so later
        // reads skip the guide.
        if (SharedPrefsManager.prefs.getBoolean("ARTICLE_FIRST_READ")) {
            startActivity(Intent(this, ReadGuideActivity::class.java))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            SharedPrefsManager.initBizPrefs()
            SharedPrefsManager.prefs.putAndApply(false, "ARTICLE_FIRST_READ")
        }

        launch {
            delay(120000)
            timeReached = true
        }

        // ToolBar View.
        mBackBtn.setOnClickListener(ReadMenuClickListener(this, 0))
        mTitleTv.text = readTitle
        mBottomContainer.setOnClickListener(SlideMenuClickListener(14))
        mCommentTv.setOnClickListener(ReadMenuClickListener(this, 5))
        mShareBtn.setOnClickListener(ReadMenuClickListener(this, 6))
        mCollectLayout.setOnClickListener(ReadMenuClickListener(this, 7))
        mLikeBtn.setOnClickListener(ReadMenuClickListener(this, 8))
        mWordCategoryChooseBtn.setOnClickListener(ReadMenuClickListener(this, 9))
        // The add-bookmark button is visible only for transcripts, which matches the bookmark page
        // that only transcripts get in the drawer.
        mAddBookmarkBtn.apply {
            if (readType == PaxFileType.TRANSCRIPT.requestType) {
                setVisible(true)
            } else {
                setGone(true)
            }
            setOnClickListener(ReadMenuClickListener(this@NewsReadActivity, 10))
        }
        mReadMarksBtn.setOnClickListener(ReadMenuClickListener(this, 11))
        mGenLongPicBtn.setOnClickListener(ReadMenuClickListener(this, 12))
        mBackToTopBtn.setOnClickListener(ReadMenuClickListener(this, 1))
        mAppearanceSettingBtn.setOnClickListener(ReadMenuClickListener(this, 2))
        mCommentBtn.setOnClickListener(ReadMenuClickListener(this, 3))
        mMoreBtn.setOnClickListener(ReadMenuClickListener(this, 4))

        // Transcripts keep the appearance, back-to-top and read-marks buttons and hide the more
        // button. Every other type shows the more button and hides those three.
        if (readType == PaxFileType.TRANSCRIPT.requestType) {
            mMoreBtn.setGone(true)
        } else {
            mMoreBtn.setVisible(true)
            mAppearanceSettingBtn.setGone(true)
            mBackToTopBtn.setGone(true)
            mReadMarksBtn.setGone(true)
        }

        // One shimmering placeholder row stands in until renderResponse sets the real adapter. Any
        // failure here is only logged, so the screen still opens without the placeholder.
        try {
            mContentList.apply {
                val color = ContextCompat.getColor(context, com.ethanhua.skeleton.R.color.shimmer_color)
                val adapter = SkeletonAdapter()
                adapter.setItemCount(1)
                adapter.setLayoutReference(R.layout.item_skeleton_news)
                adapter.setShimmer(true)
                adapter.setShimmerColor(color)
                adapter.setShimmerAngle(30)
                adapter.setShimmerDuration(1200)
                mContentList.adapter = adapter

                // Layout is frozen only when no layout pass is in progress at that moment.
                if (!isComputingLayout) {
                    isLayoutFrozen = true
                }
            }
        } catch (t: Throwable) {
            Log.e("pitaya", "Skeleton shimmer error.")
        }

        // Slide DrawerLayout
        setupReadPage(
            activity = this,
            requestType = readType,
            rightDrawer = mSlideNavigationView,
            drawerLayout = mSlideDrawerLayout,
            indicator = mDocReadSlideViewIndicator,
            viewPager = mDocReadSlideViewPager,
            titleList = if (readType == PaxFileType.TRANSCRIPT.requestType) {
                // The list order fixes the page indexes: comments at 0, thought at 1 and bookmark
                // at 2. onReceiveReadMarkListUpdateEvent calls navigateToPage with exactly 1 and
                // 2.
                arrayListOf(
                    getString(R.string.comments) to commentFragment,
                    getString(R.string.thought) to thoughtFragment,
                    getString(R.string.bookmark) to bookmarkFragment
                )
            } else {
                arrayListOf(
                    getString(R.string.comments) to commentFragment,
                    getString(R.string.thought) to thoughtFragment
                )
            }
        )

        // Shrink on scrolled.
        mContentList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@NewsReadActivity)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                // Any downward scroll, dy > 0, hides both bars. Every other value, including a dy
                // of 0, shows them. Errors are only logged.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    try {
                        if (dy > 0) {
                            setBarsVisible(false)
                        } else {
                            setBarsVisible(true)
                        }
                    } catch (t: Throwable) {
                        Log.e("pitaya", "onScrolled error.")
                    }
                }
            })
        }
    }

    /**
     * Shows or hides the top and bottom bars.
     */
    private fun setBarsVisible(isShow: Boolean) {
        mBottomContainer.setShown(isShow)
        mTopContainer.setShown(isShow)
    }

    /**
     * Reloads this read's mark clauses, passing null for both range arguments. A non-empty result
     * replaces the adapter's list wholesale and rebinds every row. A null or empty result, or a
     * missing adapter, leaves the list untouched.
     */
    fun updateReadMarkClauses() {
        launch {
            ReadController.getReadMarkClausesInRange(null, null, readId, readType) {
                if (!it.clauses.isNullOrEmpty()) {
                    adapter?.apply {
                        readMarkClauses.clear()
                        readMarkClauses.addAll(it.clauses!!)
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onOrientationChanged() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * These overrides hand ReadBaseActivity the views and values it works on: the count text
     * views, the drawer, the pager, the indicator, the title and the read type.
     */
    override fun getCollectCountView(): TextView = mCollectCountTv
    override fun getCommentCountView(): TextView = mCommentCountTv
    override fun getNavigationView(): NavigationView = mSlideNavigationView
    override fun getTitleText(): String = readTitle
    override fun getFileType(): String = readType
    override fun getReviewCountView(): TextView = mReviewWordsCountTv

    override fun getShareCountView(): TextView = mShareCountTv
    override fun getDrawerLayout(): DrawerLayout = mSlideDrawerLayout

    override fun getViewPager(): ViewPager? = mDocReadSlideViewPager

    override fun getMagicIndicator(): MagicIndicator? = mDocReadSlideViewIndicator

    /**
     * Keeps mCommentCount in step with comment changes. Replies and new comments add one, and a
     * delete subtracts one but never goes below zero. Any other type, including null, changes
     * nothing.
     */
    override fun onCommentPosted(type: String?) {
        when (type) {
            "delete" -> {
                if (mCommentCount > 0) {
                    mCommentCount -= 1
                }
            }

            "reply" -> {
                mCommentCount += 1
            }

            "create" -> {
                mCommentCount += 1
            }
        }
    }

    override fun onWordListCleared() {
        adapter?.apply {
            notifyDataSetChanged()
        }
    }

    /**
     * Back presses unwind in this order: first the adapter's full screen, when exitFullScreen
     * returns true; then the open end drawer. After that, for a transcript that is not collected
     * and has been open for two minutes, a confirm dialog is shown. Only if none of these applies
     * does the activity close normally.
     */
    override fun onBackPressed() {
        if (adapter?.exitFullScreen() == true) {
            return
        }
        if (mSlideDrawerLayout.isDrawerOpen(Gravity.END)) {
            mSlideDrawerLayout.closeDrawer(Gravity.END)
            return
        }
        // With a null response, parent is null, so shouldCollect is false and no dialog is shown
        // before the content loads.
        val shouldCollect = response?.parent == 0
        if (shouldCollect && readType == "transcript" && timeReached) {
            // One callback just closes as usual. The other starts collectDiscover and then
            // finishes at once, without waiting for the collect request to return.
            DialogUtil.showConfirmDialog(
                this,
                getString(R.string.exit_collect_hint),
                "《${readTitle}》",
                getString(R.string.confirm),
                {
                    super.onBackPressed()
                },
                {
                    collectDiscover()
                    finish()
                }
            )
            return
        }
        super.onBackPressed()
    }

    /**
     * Releases every video player the adapter holds and empties the map. It then joins the content
     * of each visible row, each followed by two spaces, and passes that text to
     * saveListReadPosition with -1 as the third argument.
     */
    override fun onDestroy() {
        super.onDestroy()

        adapter?.apply {
            videoPlayers.forEach { (_, pair) -> pair.first.release() }
            videoPlayers.clear()
        }

        mContentList.apply {
            val buffer = StringBuffer("")
            val firstPosition = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val lastPosition = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            // Rows with null content are skipped, so visible rows with contents "A" and "B" give
            // "A  B  ". With no visible rows, both positions are -1 (NO_POSITION), getOrNull(-1)
            // is null, and an empty string is saved.
            for (position in firstPosition..lastPosition) {
                try {
                    this@NewsReadActivity.adapter?.data?.getOrNull(position)?.content?.let {
                        buffer.append("$it  ")
                    }
                } catch (t: Throwable) {
                    throw Error()
                }
            }
            saveListReadPosition(readId, readType, -1, buffer.toString())
        }
    }

    /**
     * Players are paused here and resumed in onResume, so video stops while the screen is in the
     * background.
     */
    override fun onPause() {
        super.onPause()

        adapter?.apply {
            videoPlayers.forEach { (_, pair) -> pair.first.pause() }
        }
    }

    /**
     * Runs when a read mark is chosen. A non-negative listPosition brings that row to the top. For
     * poems and blogs, the list then scrolls further inside the row toward the mark's endIndex.
     * The drawer closes whether or not a scroll happened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveArticleContentSelectEvent(event: ArticleContentSelectEvent) {
        if (event.readMark.listPosition >= 0) {
            val layoutManager = mContentList.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(event.readMark.listPosition, 0)

            try {
                val adapter = this.adapter

                // get throws for a position past the end, and content!! throws for null content.
                // The catch only logs these, so the row-level scroll above still stands.
                val node = adapter?.data?.get(event.readMark.listPosition)
                if (node != null && (readType == PaxFileType.POEM.requestType || readType == PaxFileType.BLOG.requestType)) {
                    // The text is measured at the list's width: the screen width minus 15 dp of
                    // padding on each side.
                    val tv = LayoutInflater.from(this).inflate(R.layout.item_news_read_eng_click_text, null)
                        .findViewById<GetWordTextView>(R.id.mTextTv)
                    val targetView = node.content!!.subSequence(0, event.readMark.endIndex)
                    val targetTextHeight = TextHighlighter.measureTextHeight(
                        tv,
                        targetView.toString(),
                        ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(15.0f) * 2
                    )
                    // The height of the text up to the mark's end is measured in an unattached
                    // copy of the row's text view, then reduced by the screen-height/dp term. For example,
                    // a 900 text height minus a 500 term scrolls 400 further; a negative result
                    // scrolls back up.
                    val nextStepHeight = targetTextHeight - (ScreenUtils.getAppScreenHeight() / 2 - SizeUtils.dp2px(48.0f))
                    // scrollToPositionWithOffset only takes effect on the next layout pass, so the
                    // extra scrollBy runs 200 ms later.
                    launch {
                        delay(200)
                        mContentList.scrollBy(0, nextStepHeight)
                    }
                }
            } catch (t: Throwable) {
                Log.e("pitaya", "NewsRead Scroll: next step offset compute failed.")
                t.printStackTrace()
            }
        }

        if (mSlideDrawerLayout.isDrawerOpen(Gravity.END)) {
            mSlideDrawerLayout.closeDrawer(Gravity.END)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveHideThoughtDisplayEvent(event: HideThoughtDisplayEvent) {
        // Thought visibility, font size, font type and word settings each lead only to a rebind of
        // every row, so the adapter draws with the new setting.
        adapter?.apply {
            notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadBgColorChangeEvent(event: ReadBgColorChangeEvent) {
        // Skipped in dark mode, as in initViews. Otherwise all three containers and the bars take
        // the new reading colour.
        if (DeviceHelper.isDarkMode()) return
        mMainContainer.setBackgroundColor(ReadFontUtils.readBackgroundColor)
        mTopContainer.setBackgroundColor(ReadFontUtils.readBackgroundColor)
        mBottomContainer.setBackgroundColor(ReadFontUtils.readBackgroundColor)
        updateBarColors()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadFontSizeChangeEvent(event: ReadFontSizeChangeEvent) {
        adapter?.apply {
            notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadFontTypeChangeEvent(event: ReadFontTypeChangeEvent) {
        adapter?.apply {
            notifyDataSetChanged()
        }
    }

    /**
     * For create, it reloads the clauses and marks the read as collected. It then opens the marks
     * drawer and moves to page 1 for thought, question or highlight, or page 2 for bookmark.
     * Delete only reloads the clauses. Modify opens the drawer without reloading. Other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadMarkListUpdateEvent(event: ReadMarkListUpdateEvent) {
        when (event.type) {
            "create" -> {
                updateReadMarkClauses()

                setCollectIcon(mCollectBtn)
                if (response?.parent == 0) {
                    mCollectCount += 1
                }
                // Set after the check, so only the first mark created adds to mCollectCount. For
                // example, parent 0 followed by two creates raises the count by one. With a null
                // response, nothing changes.
                response?.parent = 999

                // performClick runs the read-marks button's ReadMenuClickListener, which is
                // attached even when that button is hidden.
                mReadMarksBtn.performClick()
                when (event.readMarkType) {
                    "thought",
                    "question",
                    "highlight" -> {
                        navigateToPage(1)
                    }

                    "bookmark" -> {
                        navigateToPage(2)
                    }
                }
            }

            "delete" -> {
                updateReadMarkClauses()
            }

            "modify" -> {
                mReadMarksBtn.performClick()
                when (event.readMarkType) {
                    "thought",
                    "question",
                    "highlight" -> {
                        navigateToPage(1)
                    }

                    "bookmark" -> {
                        navigateToPage(2)
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWordConfigChangeEvent(event: WordConfigChangeEvent) {
        adapter?.apply {
            notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()

        adapter?.apply {
            videoPlayers.forEach { (_, pair) -> pair.first.resume() }
        }

        AnalysisTracker.trackEvent(
            AnalysisCategory.READ,
            AnalysisEvent.READ_ACTIVITY_EXPOSE
        )
    }

    /**
     * Only shares of this read, matched by id, raise the share count.
     */
    override fun onShareSucceeded(id: String?) {
        if (id == readId) {
            mShareCount += 1
        }
    }

    /**
     * Adds the current read to the collection unless it is already collected or deleted.
     */
    fun collectDiscover() {
        // Does nothing until a response has loaded. parent is compared with the COLLECTION and
        // TRASHBOX folder ids converted to Int. Any other value sends the collect request, and on
        // success the icon, the count and a toast are updated.
        val readInfo = response ?: return
        val parent = readInfo.parent
        if (parent == PaxFolderType.COLLECTION.id.toInt()) {
            ToastUtil.instance.showToast(getString(R.string.already_in_collection), false)
        } else if (parent == PaxFolderType.TRASHBOX.id.toInt()) {
            ToastUtil.instance.showToast(getString(R.string.collection_deleted), false)
        } else {
            launch {
                PaxDocController.collectDiscover(readType, readId, readTitle) {
                    setCollectIcon(mCollectBtn)
                    mCollectCount += 1
                    ToastUtil.instance.showToast(getString(R.string.collect_success), false)
                }
            }
        }
    }

    /**
     * These instance shortcuts forward to the companion versions, which take the activity as an
     * explicit argument.
     */
    fun renderResponse(response: ReadResponse) = renderResponse(this, response)

    fun updateStatsUi() = updateStatsUi(this)

    companion object {
        // Null nodes become an empty mutable list. The first call builds the adapter with a bundle
        // that names this read and turns on the read-mark UI. That list is also given to
        // ItemClickDispatcher, and the adapter replaces the skeleton. Later calls only pass the
        // new list to setNewData.
        fun renderResponse(readActivity: NewsReadActivity, response: ReadResponse) {
            val lookup = response.nodes.orEmpty().toMutableList()

            if (readActivity.adapter == null) {
                readActivity.adapter = NewsReadMultipleItemAdapter(lookup).apply {
                    lookupBundle = Bundle().apply {
                        putString("readId", readActivity.readId)
                        putString("readTitle", readActivity.readTitle)
                        putString("readType", readActivity.readType)
                        putBoolean("show_read_mark_ui", true)
                    }

                    // Item click listener
                    setOnItemClickListener(ItemClickDispatcher(14, lookup, readActivity))
                }
                readActivity.mContentList.adapter = readActivity.adapter
            } else {
                readActivity.adapter?.setNewData(lookup)
            }
            // Any footer failure is swallowed, so the saved read position is still restored below.
            try {
                if (readActivity.footerView.parent != null) {
                    (readActivity.footerView.parent as? ViewGroup)?.removeView(readActivity.footerView)
                }
                readActivity.adapter?.addFooterView(readActivity.footerView)
            } catch (t: Throwable) {
            }

            // Restore recycler view position.
            readActivity.mContentList.restoreListReadPosition(readActivity.readId)
        }

        fun updateStatsUi(readActivity: NewsReadActivity) {
            // Any parent other than 0 sets the collect icon, including a null response, where null
            // != 0. The counts are copied only when response is non-null.
            if (readActivity.response?.parent != 0) {
                readActivity.setCollectIcon(readActivity.mCollectBtn)
            }

            readActivity.response?.run {
                readActivity.mCommentCount = commentCount
                readActivity.mShareCount = shareCount
                readActivity.mCollectCount = collectCount
            }
        }

        fun start(
            context: Context,
            readType: PaxFileType,
            readId: String?,
            readTitle: String? = "",
            thumbnail: String? = null
        ) {
            // A null or blank readId opens nothing. The title passes through formatTitle, and null
            // title or thumbnail values become empty strings. READ_SUMMARY is always stored as an
            // empty string.
            if (!readId.isNullOrBlank()) {
                val intent = Intent(context, NewsReadActivity::class.java)
                intent.putExtra("READ_TYPE", readType.requestType)
                intent.putExtra("READ_ID", readId)
                intent.putExtra("READ_TITLE", readTitle?.formatTitle() ?: "")
                intent.putExtra("READ_THUMBNAIL", thumbnail ?: "")
                intent.putExtra("READ_SUMMARY", "")
                context.startActivity(intent)
            }
        }

        const val DEFAULT_FLAGS = 0
    }
}
