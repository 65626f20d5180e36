/*
 * Base screen for reading a book held in BookReadUserInfoReceiver.currentBook. It covers paged
 * reading and listening through a PlaybackController. initViews wires menu, listen, speed and
 * bilingual controls onto views that subclasses supply through nullable getters, and skips any
 * getter that returns null. While listening, playingLoop re-runs on the main thread every
 * MAX_DELAY ms: it finds the sentence at the player position, highlights it, and prepares nearby
 * parts. The same loop adds to a per-user daily listen counter, which a non-VIP user cannot push
 * past five minutes. That counter is read in init and written as "day|millis" to the "pax_user"
 * preferences on reset and destroy. EventBus subscribers and the companion start method relaunch
 * the screen as whichever of three activity classes matches the current preferences.
 */
package com.mobile.shannon.pax.read.bookread

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.EnvConfig
import com.mobile.shannon.pax.aigc.AigcClickListener
import com.mobile.shannon.pax.aigc.SwitchClickListener
import com.mobile.shannon.pax.aigc.TaggedClickListener
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.entity.comment.CommentEntity
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.BookFinishReadingEvent
import com.mobile.shannon.pax.entity.event.BookListenEvent
import com.mobile.shannon.pax.entity.event.PageTurnTypeEvent
import com.mobile.shannon.pax.entity.event.ReadBgColorChangeEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.read.BookInfo
import com.mobile.shannon.pax.home.writer.ItemClickDispatcher
import com.mobile.shannon.pax.read.ReadBaseActivity
import com.mobile.shannon.pax.read.category.DirectoryFragment
import com.mobile.shannon.pax.read.comment.BookCommentListAdapter
import com.mobile.shannon.pax.read.guide.ReadGuideActivity
import com.mobile.shannon.pax.read.readmark.ReadMarkFragment
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.read.setupReadPage
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.util.dialog.DialogInputListener
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.getwordtextview.SegmentationInfo
import com.mobile.shannon.pax.read.bookread.booklisten.PlaybackController
import com.mobile.shannon.pax.util.toDisplayTitle as formatTitle
import com.mobile.shannon.pax.util.localized as pickByLanguage
import com.mobile.shannon.base.BaseLayerDelegate
import app.ui.view.fadeOut
import app.ui.view.showAndLoadImage as loadImageUrl
import app.ui.view.setGone
import app.ui.view.setVisible
import app.ui.view.showAndLoadImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.IOException
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref

/**
 * Subclasses must implement highlightRange. They override the view getters below for the widgets
 * their layout has, and the base class drives those widgets in initViews, the visibility helpers
 * and the listen loop.
 */
abstract class BookReadBaseActivity : ReadBaseActivity() {
    /**
     * Passed to updatePlayButton so subclasses can draw the play or pause state.
     */
    val PLAY = "PLAY"
    val PAUSE = "PAUSE"
    /**
     * Computed once, when the instance is built. With no logged-in user the string template
     * renders the id as the literal text null, so all such sessions share one key.
     */
    val LISTEN_TIME_TODAY = "${UserController.userInfo?.id}BOOK_LISTEN_TIME_TODAY"
    /**
     * Both extras come from the companion start method; if the intent lacks them, the defaults are
     * false and -1.
     */
    val isFirstRead by lazy { intent.getBooleanExtra("first_read", false) }
    val alreadyReadPercent by lazy { intent.getIntExtra("already_read_percent", -1) }
    /**
     * Starts at -1, so the first real part index passed to setCurrentPartIndex always triggers a
     * save.
     */
    private var currentPartIndex = -1
    private val mTabTitles by lazy {
        listOf(
            getString(R.string.bookmark),
            getString(R.string.thought),
            getString(R.string.category)
        )
    }
    /**
     * Lazily built fragments for the side drawer tabs in initViews; the debug fragment also
     * receives playback diagnostics from findSentenceAt in debug builds.
     */
    val directoryFragment by lazy { DirectoryFragment() }
    private val readThoughtFragment by lazy { ThoughtFragmentFactory() }
    private val readBookmarkFragment by lazy { BookmarkFragmentFactory() }
    private val debugInfoFragment by lazy { DebugInfoFragment() }
    /**
     * Serves as both the loop period in milliseconds and the amount added to listenTimeToday per
     * tick. Listen time therefore counts ticks rather than wall-clock time: reaching the 300000 ms
     * limit takes 30000 ticks while playing.
     */
    val MAX_DELAY = 10L
    val partPlayer by lazy { PlaybackController(this) }
    /**
     * Loaded once and started on the play icon when a paused listen session resumes through a
     * BookListenEvent.
     */
    val mRotateAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.anim_rotate).apply {
            interpolator = LinearInterpolator()
        }
    }

    // Listened milliseconds of today, stored as "dayOfMonth|millis"
    var listenTimeToday: Long

    /**
     * Kotlin runs initializers in declaration order, so LISTEN_TIME_TODAY is already set here.
     * Before reading, the shared SharedPrefsManager is switched to the "pax_user" file if another
     * one is current. For example, "14|120000" read on the 14th gives 120000, the same value read
     * on the 15th gives 0, and a malformed entry hits the catch and also gives 0.
     */
    init {
        if (SharedPrefsManager.currentPrefsName != "pax_user") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(
                "pax_user",
                Context.MODE_PRIVATE
            )
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentPrefsName = "pax_user"
        }
        val pair = SharedPrefsManager.sharedPreferences.getString(LISTEN_TIME_TODAY, "")
        listenTimeToday = if (!pair.isNullOrBlank() && pair.contains("|")) {
            try {
                val list = pair.split("|")
                // Only the day of the month is compared, so a value saved on the same day number
                // of an earlier month would still be accepted.
                if (list[0].toInt() == Calendar.getInstance().get(Calendar.DATE)) {
                    list[1].toLong()
                } else 0L
            } catch (e: Throwable) {
                0L
            }
        } else 0L
    }

    /**
     * Five minutes in milliseconds, which is 300000; checkTrialAllowed compares listenTimeToday
     * against it.
     */
    val MAX_LISTEN_TIME_PER_DAY = 5 * 60 * 1000L

    /**
     * Set by inflateTitlePageView and reused by applyBookInfo and the background-colour event, so
     * those can refresh an already inflated title page.
     */
    var mTitlePageView: View? = null
    var bookInfo: BookInfo? = null
    var pendingOffset = 0
    var isShowingBookLoading = false
    var loadingDialog: DialogInputListener? = null
    /**
     * Becomes true two minutes after initViews; until then, back press never offers the
     * add-to-bookshelf prompt.
     */
    var canExitPrompt = false
    var isCollected = false
    var isListening = false
    /**
     * playingLoop checks this on entry and stops rescheduling itself once it is false;
     * resetListenState clears it.
     */
    var playLoopRunning = false
    /**
     * Last highlighted sentence, compared in playingLoop so the same sentence is not
     * re-highlighted on every 10 ms tick.
     */
    var mCurrentSentence: SegmentationInfo? = null
    /**
     * While true, playingLoop still highlights the sentence but asks highlightRange not to scroll
     * to it.
     */
    var mSkipHighlightScroll = false
    var playJob: Job? = null
    var controllerHideJob: Job? = null
    /**
     * When true, the next onResume skips restarting playback and clears the flag, so it affects a
     * single resume only.
     */
    var mSkipResumePlaying = false

    /**
     * Called from playingLoop with the sentence's start and end character offsets; scroll is false
     * while mSkipHighlightScroll is set.
     */
    abstract fun highlightRange(startOffset: Int, endOffset: Int, scroll: Boolean)

    /**
     * Acts only while audio is playing. It blocks highlight scrolling for 3 s, and because the
     * previous job is cancelled first, repeated calls push the 3 s window forward from the latest
     * call.
     */
    fun markPlayingAndRelaunch() {
        if (partPlayer.getCurrentMediaPlayer()?.isPlaying == true) {
            mSkipHighlightScroll = true
            playJob?.cancel()
            playJob = launch {
                delay(3000L)
                mSkipHighlightScroll = false
            }
        }
    }

    /**
     * Returns the first sentence of the currently playing part whose tag range contains position,
     * with the start inclusive and the end exclusive. With ranges (0,1500) and (1500,3200),
     * position 1500 selects the second. Both !! throw when parts or segmentation are missing;
     * playingLoop catches that. A sentence whose getTagRange throws is treated as not matching.
     */
    fun findSentenceAt(position: Long): SegmentationInfo? {
        val parts = BookReadUserInfoReceiver.currentBook.parts!!
        val sentences = parts[partPlayer.currentPlayingPart].sentenceSegmentationList!!
        val segment = sentences.firstOrNull {
            try {
                val timeRange = it.getTagRange()
                val startTime = timeRange.first
                position < timeRange.second && startTime <= position
            } catch (e: Throwable) {
                Log.e("pitaya", "jdoe findSentenceSeg error: ${e.printStackTrace()}")
                val debugText = "听书：\n当前播放part：" + partPlayer.currentPlayingPart +
                        "\n\n当前part分句信息：" +
                        BookReadUserInfoReceiver.currentBook.parts?.get(partPlayer.currentPlayingPart)?.sentenceSegmentation +
                        "\n\n当前时间戳：" + position + "\n\n没有找到对应句子"
                // In debug builds, failure diagnostics go to the debug tab's text view; any
                // failure to reach that view is ignored.
                if (EnvConfig.isDebug()) {
                    try {
                        (debugInfoFragment.findCachedViewById(R.id.mTv0) as TextView).text = debugText
                    } catch (ignored: Throwable) {
                    }
                }
                false
            }
        }
        // This success text is written on every call in debug builds, so it replaces any error
        // text written during the search above.
        val debugText = "听书：\n当前播放part：" + partPlayer.currentPlayingPart +
                "\n\n当前part分句信息：" +
                BookReadUserInfoReceiver.currentBook.parts?.get(partPlayer.currentPlayingPart)?.sentenceSegmentation +
                "\n\n当前时间戳：" + position + "\n\n当前时间戳对应句子：" + segment
        if (EnvConfig.isDebug()) {
            try {
                (debugInfoFragment.findCachedViewById(R.id.mTv0) as TextView).text = debugText
            } catch (ignored: Throwable) {
            }
        }
        return segment
    }

    /**
     * The collected flag and its label change only inside the controller's success callback, so a
     * failed request leaves the book shown as not collected.
     */
    fun collectBook() {
        if (isCollected) {
            ToastUtil.showToast(getString(R.string.already_in_bookshelf), false)
        } else {
            launch {
                PaxDocController.collectDiscover(
                    PaxFileType.BOOK.requestType,
                    BookReadUserInfoReceiver.currentBook.bookId,
                    BookReadUserInfoReceiver.currentBook.title()
                ) {
                    isCollected = true
                    refreshCollectText()
                }
            }
        }
    }

    /**
     * Default -1. Subclasses return the current reading position so that relaunches through start
     * reopen at the same character.
     */
    open fun getCharOffset(): Int = -1

    /**
     * Clearing the flag first ends the polling loop in showBookLoading. The dialog then gets
     * partNum as its final count, so it shows as complete for about 200 ms before closing.
     */
    fun dismissBookLoading() {
        isShowingBookLoading = false
        launch(Dispatchers.Main) {
            delay(50L)
            loadingDialog?.onTextConfirmed(BookReadUserInfoReceiver.currentBook.partNum.toString())
            delay(200L)
            DialogUtil.dismissLoading()
        }
    }

    /**
     * Releases every queued player and empties the queue, rewinds to part 0, and then persists
     * today's listen time.
     */
    fun resetListenState() {
        isListening = false
        playLoopRunning = false
        val player = partPlayer
        player.currentPlayingPart = 0
        val playQueue = player.playQueue
        playQueue.forEach {
            it.player?.release()
        }
        playQueue.clear()
        saveListenTime()
    }

    /**
     * Book metadata is fetched only for BOOK-type documents, while collect status is queried for
     * every type.
     */
    override fun initData() {
        launch {
            if (BookReadUserInfoReceiver.currentBook.type() == PaxFileType.BOOK.requestType) {
                ReadController.getBookInfo(BookReadUserInfoReceiver.currentBook.id()) {
                    applyBookInfo(it)
                }
            }
            DiscoverController.queryCollectStatus(BookReadUserInfoReceiver.currentBook.id(), BookReadUserInfoReceiver.currentBook.type()) {
                isCollected = it
                refreshCollectText()
            }
        }
    }

    /**
     * Returning true makes playingLoop re-highlight a sentence even when it equals
     * mCurrentSentence.
     */
    open fun shouldHighlightSentence(segment: SegmentationInfo): Boolean = false

    override fun initViews() {
        super.initViews()
        SharedPrefsManager.checkUserPrefs()
        // The guide opens only while the BOOK_FIRST_READ flag is true, and the flag is saved as
        // false right away, so it appears once per user preferences.
        if (SharedPrefsManager.getBoolean("BOOK_FIRST_READ")) {
            startActivity(Intent(this, ReadGuideActivity::class.java))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            SharedPrefsManager.checkUserPrefs()
            SharedPrefsManager.save(false, "BOOK_FIRST_READ")
        }
        // Two minutes, 120000 ms, after the views are set up, back press may start offering the
        // add-to-bookshelf prompt.
        launch {
            delay(120000L)
            canExitPrompt = true
        }
        getBackBtn()?.setOnClickListener(BookReadMenuClickListener(this, 1))
        getTitleView()?.let { titleTv ->
            titleTv.text = getTitleText()
            titleTv.setOnClickListener(BookReadMenuClickListener(this, 3))
        }
        getCollectIconView()?.setImageResource(R.drawable.ic_bookshelf_not_added)
        // The bookshelf control is hidden for TXT documents and shown for every other type.
        getCollectLayout()?.let { collectLayout ->
            if (BookReadUserInfoReceiver.currentBook.type() == PaxFileType.TXT.requestType) {
                collectLayout.setGone(true)
            } else {
                collectLayout.setVisible(true)
            }
            collectLayout.setOnClickListener(BookReadMenuClickListener(this, 4))
        }
        getMenuBtn()?.setOnClickListener(BookReadMenuClickListener(this, 5))
        getShareIconView()?.let { bookOnlyBtn ->
            if (BookReadUserInfoReceiver.currentBook.type() == "txt") {
                bookOnlyBtn.setGone(true)
            } else {
                bookOnlyBtn.setVisible(true)
            }
            bookOnlyBtn.setOnClickListener(BookReadMenuClickListener(this, 6))
        }
        getSettingBtn()?.setOnClickListener(BookReadMenuClickListener(this, 7))
        // The membership entry is hidden for VIP users.
        getVipLayout()?.let { vipLayout ->
            vipLayout.visibility = if (UserController.isVip()) View.GONE else View.VISIBLE
            vipLayout.setOnClickListener(BookReadMenuClickListener(this, 8))
        }
        // The listen button is shown only when the current book has audio.
        getStartListenBtn()?.let { startListenBtn ->
            startListenBtn.setGone(!BookReadUserInfoReceiver.currentBook.hasAudio)
            startListenBtn.setOnClickListener(BookReadMenuClickListener(this, 9))
        }
        getBookPlayIcon()?.let { playIcon ->
            playIcon.loadImageUrl(null, BookReadUserInfoReceiver.currentBook.image())
            playIcon.setOnClickListener(BookReadMenuClickListener(this, 10))
        }
        getPlayBtn()?.let { playBtn ->
            playBtn.setOnClickListener(SwitchClickListener(24, this, playBtn))
        }
        getPlaySpeedText()?.let { speedTv ->
            speedTv.text = partPlayer.getPlaySpeedText()
            speedTv.setOnClickListener(SwitchClickListener(23, this, speedTv))
        }
        getClosePlayBtn()?.setOnClickListener(BookReadMenuClickListener(this, 2))
        // The icon is filled when bilingual reading is on; otherwise it is grey in dark mode and
        // black in light mode.
        getBilingualIcon()?.setImageResource(
            if (UserPreferences.isBookReadBilingual()) {
                R.drawable.ic_bilingual_read_filled
            } else if (DeviceHelper.isDarkMode()) {
                R.drawable.ic_bilingual_read_gray
            } else {
                R.drawable.ic_bilingual_read_black
            }
        )
        getBilingualReadBtn()?.let { bilingualBtn ->
            bilingualBtn.setVisible(BookReadUserInfoReceiver.currentBook.hasTranslation)
            // The toggle reads the old value, saves its inverse, and draws the icon from the old
            // value, which is the same as the new state. It then reopens the screen through start,
            // which now routes by the new preference, passes the current character offset, and
            // suppresses the transition animations on both the launch and the finish.
            bilingualBtn.setOnClickListener(TaggedClickListener(bilingualBtn, this) {
                val bilingual = UserPreferences.isBookReadBilingual()
                val newValue = !bilingual
                if (SharedPrefsManager.currentPrefsName != "pax_user") {
                    val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(
                        "pax_user",
                        Context.MODE_PRIVATE
                    )
                    SharedPrefsManager.sharedPreferences = sharedPreferences
                    SharedPrefsManager.editor = sharedPreferences.edit()
                    SharedPrefsManager.currentPrefsName = "pax_user"
                }
                SharedPrefsManager.save(newValue, "BookReadBilingual")
                getBilingualIcon()?.setImageResource(
                    if (!bilingual) {
                        R.drawable.ic_bilingual_read_filled
                    } else if (DeviceHelper.isDarkMode()) {
                        R.drawable.ic_bilingual_read_gray
                    } else {
                        R.drawable.ic_bilingual_read_black
                    }
                )
                start(this, getCharOffset())
                overridePendingTransition(0, 0)
                finish()
                overridePendingTransition(0, 0)
            })
        }
        val fileType = getFileType()
        val navigationView = getNavigationView()
        val drawerLayout = getDrawerLayout()
        val magicIndicator = getMagicIndicator()
        val viewPager = getViewPager()
        // The drawer shows the bookmark, thought and category tabs in that order, plus a debug tab
        // in debug builds. viewPager!! throws if a subclass returns no pager.
        val tabs = arrayListOf<Pair<String, Fragment>>(
            Pair(PaxApplication.getAppContext().getString(R.string.bookmark), readBookmarkFragment),
            Pair(PaxApplication.getAppContext().getString(R.string.thought), readThoughtFragment),
            Pair(PaxApplication.getAppContext().getString(R.string.category), directoryFragment)
        )
        if (EnvConfig.isDebug()) {
            tabs.add(Pair("测试", debugInfoFragment))
        }
        com.mobile.shannon.pax.read.setupReadPage(this, fileType, navigationView, drawerLayout, magicIndicator, viewPager!!, tabs)
    }

    /**
     * All view getters below return null by default; the code that uses them skips null results,
     * so a subclass overrides only those its layout provides.
     */
    open fun getBilingualReadBtn(): View? = null

    open fun getBilingualIcon(): ImageView? = null

    open fun getPlayControllerView(): ViewGroup? = null

    open fun getBottomContainer(): ViewGroup? = null

    open fun getClosePlayBtn(): ImageView? = null

    open fun getCollectLayout(): ViewGroup? = null

    /**
     * Default (0, 0): the first part at offset zero.
     */
    open fun getCurrentPartAndOffset(): Pair<Int, Long> = Pair(0, 0L)

    open fun getStartListenBtn(): View? = null

    open fun getVipLayout(): View? = null

    open fun getBackBtn(): View? = null

    open fun getTitleView(): TextView? = null

    open fun getMenuBtn(): View? = null

    open fun getSettingBtn(): View? = null

    /**
     * The passed view is ignored, and the added-to-bookshelf icon is always set on
     * getCollectIconView.
     */
    final override fun setCollectIcon(view: ImageView?) {
        getCollectIconView()?.setImageResource(R.drawable.ic_bookshelf_added)
    }

    open fun getPlayBtn(): ImageView? = null

    open fun getBookPlayIcon(): ImageView? = null

    open fun getPlaySpeedText(): TextView? = null

    open fun getBottomPanelView(): ViewGroup? = null

    /**
     * Fills a title page from server metadata. For non-book documents, the extra info, divider and
     * comment views are hidden. The background is recoloured only when requested and not in dark
     * mode.
     */
    fun handleTitlePageView(view: View?, info: BookInfo, updateBackground: Boolean) {
        if (view == null) return
        val container = view.findViewById<ViewGroup>(R.id.mTitlePageContainer)
        if (!DeviceHelper.isDarkMode() && updateBackground) {
            container.setBackgroundColor(ReadFontUtils.readBackgroundColor)
        }
        val isBook = BookReadUserInfoReceiver.currentBook.type() == PaxFileType.BOOK.requestType
        if (!isBook) {
            view.findViewById<View>(R.id.mExtraInfoLayout).setGone(true)
            view.findViewById<View>(R.id.mDivider1).setGone(true)
            view.findViewById<View>(R.id.mCommentRv).setGone(true)
            view.findViewById<View>(R.id.mCheckCommentTv).setGone(true)
        }
        val bookTitleTv1 = view.findViewById<TextView>(R.id.mBookTitleTv1)
        val bookTitleTv2 = view.findViewById<TextView>(R.id.mBookTitleTv2)
        // The first line prefers the Chinese title and the second prefers the English one. The
        // second line shows only when both are non-blank and different: zh "A" with en "B" shows
        // both, while a blank zh with en "B" shows only "B".
        val hasBothTitles = !info.title_en.isNullOrBlank() && !info.title_zh.isNullOrBlank()
        bookTitleTv2.visibility =
            if (info.title_zh != info.title_en && hasBothTitles) View.VISIBLE else View.GONE
        val firstTitle = if (!info.title_zh.isNullOrBlank()) info.title_zh else info.title_en
        bookTitleTv1.text = firstTitle?.formatTitle()
        val secondTitle = if (!info.title_en.isNullOrBlank()) info.title_en else info.title_zh
        bookTitleTv2.text = secondTitle?.formatTitle()

        view.findViewById<TextView>(R.id.mBookAuthorTv).text =
            if (!info.author_zh.isNullOrBlank()) info.author_zh else info.author_en
        val coverIv = view.findViewById<ImageView>(R.id.mBookCoverIv)
        if (BookReadUserInfoReceiver.currentBook.type() == PaxFileType.BOOK.requestType) {
            coverIv.showAndLoadImage(R.mipmap.ic_book_cover, info.image_url)
        } else {
            coverIv.setImageResource(R.drawable.ic_file_txt)
        }

        view.findViewById<TextView>(R.id.mClickCountTv).text =
            info.click_count.toString() + if (isChinese()) " 人" else ""
        view.findViewById<TextView>(R.id.mWordCountTv).text = info.word_num_pretty
        view.findViewById<TextView>(R.id.mLengthTypeTv).text = info.long
        // Hidden when rating_score is negative, which applyBookInfo's data uses to mean no
        // difficulty value.
        view.findViewById<View>(R.id.mDifficultyLayout).setGone(info.rating_score < 0f)
        view.findViewById<TextView>(R.id.mRankTv).text = info.difficultyStr
        val headerTv = view.findViewById<TextView>(R.id.mHeaderTv)
        if (info.header.isNullOrBlank()) {
            headerTv.setGone(true)
        } else {
            headerTv.text = info.header
        }

        // Makes info.comment non-null so the !! calls below hold, and copies it into a
        // CopyOnWriteArrayList.
        if (info.comment == null) {
            info.comment = CopyOnWriteArrayList()
        } else {
            info.comment = CopyOnWriteArrayList(info.comment)
        }
        // Shared with the comment click handler
        val adapterRef = Ref.ObjectRef<BaseQuickAdapter<CommentEntity, BaseViewHolder>>()
        val commentRv = view.findViewById<RecyclerView>(R.id.mCommentRv)
        commentRv.setHasFixedSize(true)
        commentRv.layoutManager = LinearLayoutManager(commentRv.context)
        // At most three comments are shown: a list of five yields indices 0 to 2, and a list of
        // two is copied whole.
        val comments = if (info.comment!!.size >= 3) {
            CopyOnWriteArrayList(info.comment!!.subList(0, 3))
        } else {
            CopyOnWriteArrayList(info.comment!!)
        }
        val commentAdapter: BaseQuickAdapter<CommentEntity, BaseViewHolder> = BookCommentListAdapter(comments)
        // The ref is filled before the click listener below receives it, so that listener can
        // reach the adapter.
        adapterRef.element = commentAdapter
        commentAdapter.setOnItemLongClickListener(ItemClickDispatcher(12, this, commentAdapter))
        commentRv.adapter = commentAdapter

        val checkCommentTv = view.findViewById<TextView>(R.id.mCheckCommentTv)
        // The label depends on the full comment list, not the trimmed one; an empty list asks the
        // user to write a comment.
        checkCommentTv.text = if (info.comment.isNullOrEmpty()) {
            pickByLanguage("写短评", "Comment")
        } else {
            pickByLanguage("全部短评", "All comments")
        }
        checkCommentTv.setOnClickListener(AigcClickListener(adapterRef, checkCommentTv, info, this, 11))
    }

    /**
     * For BOOK documents, the title click is replaced with action 0 instead of the 3 set in
     * initViews. The title page is then re-rendered from the server data, including the
     * background.
     */
    fun applyBookInfo(bookInfo: BookInfo) {
        this.bookInfo = bookInfo
        if (BookReadUserInfoReceiver.currentBook.type() == PaxFileType.BOOK.requestType) {
            getTitleView()?.setOnClickListener(BookReadMenuClickListener(this, 0))
        }
        handleTitlePageView(mTitlePageView, bookInfo, true)
    }

    /**
     * Each call launches one main-thread coroutine that reschedules itself after MAX_DELAY, so the
     * loop does not grow the call stack. Any exception is logged and ends the loop, because the
     * catch does not reschedule. A failed trial check also ends it, after clicking the close
     * button.
     */
    fun playingLoop() {
        if (!playLoopRunning) {
            return
        }
        launch(Dispatchers.Main) {
            try {
                val player = partPlayer.getCurrentMediaPlayer()
                if (player != null && player.isPlaying) {
                    // Time is counted and sentences are highlighted only while a player is
                    // actually playing and the part index is within the book's parts.
                    if (partPlayer.currentPlayingPart < BookReadUserInfoReceiver.currentBook.parts!!.size) {
                        listenTimeToday += MAX_DELAY
                        if (!checkTrialAllowed()) {
                            getClosePlayBtn()?.performClick()
                            return@launch
                        }
                        val segment = findSentenceAt(
                            (partPlayer.getCurrentMediaPlayer()?.currentPosition ?: -1).toLong()
                        )
                        if (segment != null) {
                            if (mCurrentSentence != segment || shouldHighlightSentence(segment)) {
                                mCurrentSentence = segment
                                highlightRange(segment.start, segment.end, !mSkipHighlightScroll)
                            }
                        }
                    }
                }
                val controller = partPlayer
                // The range -2 until 3 covers offsets -2 to 2, so with current part 4, parts 2 to
                // 6 are prepared on every tick, even while paused.
                for (i in -2 until 3) {
                    controller.preparePart(controller.currentPlayingPart + i)
                }
                delay(MAX_DELAY)
                playingLoop()
            } catch (e: Throwable) {
                Log.e("jdoe", "HighLightLoop error:${e.printStackTrace()}")
            }
        }
    }

    /**
     * Writes the same "day|millis" format that init parses: on the 14th with 125000 ms listened,
     * it stores "14|125000".
     */
    fun saveListenTime() {
        if (SharedPrefsManager.currentPrefsName != "pax_user") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(
                "pax_user",
                Context.MODE_PRIVATE
            )
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentPrefsName = "pax_user"
        }
        SharedPrefsManager.save(
            "${Calendar.getInstance().get(Calendar.DATE)}|$listenTimeToday",
            LISTEN_TIME_TODAY
        )
    }

    /**
     * Ignores repeated indices, so the read percentage is saved only when the part actually
     * changes.
     */
    fun setCurrentPartIndex(partIndex: Int) {
        if (partIndex == currentPartIndex) return
        currentPartIndex = partIndex
        launch {
            saveReadPercentCoroutine(partIndex)
        }
    }

    final override fun isFullscreen(): Boolean = false

    open fun setupReadPage() {}

    final override fun getTitleText(): String {
        return BookReadUserInfoReceiver.currentBook.title()
    }

    /**
     * Closes any loading dialog already showing, then starts the new one at "0". Every 100 ms it
     * pushes the number of parts loaded so far, until dismissBookLoading clears
     * isShowingBookLoading.
     */
    fun showBookLoading() {
        if (isShowingBookLoading) DialogUtil.dismissLoading()
        isShowingBookLoading = true
        val dialog = DialogUtil.showBookLoadingDialog(
            this,
            BookReadUserInfoReceiver.currentBook.partNum,
            "《${BookReadUserInfoReceiver.currentBook.title()}》"
        )
        loadingDialog = dialog
        dialog.onTextConfirmed("0")
        val currentDialog = loadingDialog
        if (currentDialog != null && isShowingBookLoading) {
            launch(Dispatchers.Main) {
                while (isShowingBookLoading) {
                    currentDialog.onTextConfirmed((BookReadUserInfoReceiver.currentBook.parts?.size ?: 0).toString())
                    delay(100L)
                }
            }
        }
    }

    final override fun getFileType(): String {
        return BookReadUserInfoReceiver.currentBook.type()
    }

    /**
     * Does nothing unless a controller view exists and a listen session is active. Each show
     * cancels the previous hide timer, so the controller hides 3 s after the most recent show.
     */
    fun showBookPlayController(show: Boolean) {
        if (getPlayControllerView() == null) return
        if (!isListening) return
        if (show) {
            BaseLayerDelegate.slideShow(getPlayControllerView(), true)
            controllerHideJob?.cancel()
            controllerHideJob = launch(Dispatchers.Main) {
                delay(3000L)
                if (getPlayControllerView() != null) {
                    if (getPlayControllerView()?.visibility == View.VISIBLE) {
                        showBookPlayController(false)
                    }
                }
            }
        } else {
            BaseLayerDelegate.slideShow(getPlayControllerView(), false)
        }
    }

    /**
     * The new state is the opposite of the bottom panel's current visibility; a missing panel
     * counts as hidden, so the call shows. The listen button and play controller split by
     * isListening so only one of them appears.
     */
    fun toggleControllerVisibility() {
        val panel = getBottomPanelView()
        val visible = !(panel != null && panel.visibility == View.VISIBLE)
        BaseLayerDelegate.fadeShow(getBottomPanelView(), visible)
        BaseLayerDelegate.fadeShow(getBottomContainer(), visible)
        if (BookReadUserInfoReceiver.currentBook.hasAudio) {
            BaseLayerDelegate.fadeShow(getStartListenBtn(), if (!isListening) visible else false)
            showBookPlayController(if (isListening) visible else false)
        }
    }

    /**
     * The listen button stays hidden during a listen session, whatever visible is.
     */
    fun setBottomViewsVisible(visible: Boolean) {
        BaseLayerDelegate.fadeShow(getBottomPanelView(), visible)
        BaseLayerDelegate.fadeShow(getBottomContainer(), visible)
        if (BookReadUserInfoReceiver.currentBook.hasAudio) {
            BaseLayerDelegate.fadeShow(getStartListenBtn(), if (isListening) false else visible)
        }
    }

    /**
     * Uses the currently loaded book, not server metadata: here the first line takes the English
     * title and the second the Chinese one. It keeps the view in mTitlePageView so applyBookInfo
     * can refill it later.
     */
    fun inflateTitlePageView(): View {
        val titlePageView = View.inflate(this, R.layout.view_book_title_page, null)
        val container = titlePageView.findViewById<ViewGroup>(R.id.mTitlePageContainer)
        if (!DeviceHelper.isDarkMode()) {
            container.setBackgroundColor(ReadFontUtils.readBackgroundColor)
        }
        val cardContainer = titlePageView.findViewById<CardView>(R.id.mCardContainer)
        if (!DeviceHelper.isDarkMode()) {
            cardContainer.setCardBackgroundColor(ReadFontUtils.readBackgroundColor)
        }
        val bookTitleTv1 = titlePageView.findViewById<TextView>(R.id.mBookTitleTv1)
        val bookTitleTv2 = titlePageView.findViewById<TextView>(R.id.mBookTitleTv2)
        val book = BookReadUserInfoReceiver.currentBook
        val hasBothTitles = !book.titleEn.isNullOrBlank() && !book.titleZh.isNullOrBlank()
        bookTitleTv2.visibility =
            if (book.titleZh != book.titleEn && hasBothTitles) View.VISIBLE else View.GONE
        bookTitleTv1.text = book.titleEn?.formatTitle()
        bookTitleTv2.text = book.titleZh?.formatTitle()
        titlePageView.findViewById<TextView>(R.id.mBookAuthorTv).text = book.author
        mTitlePageView = titlePageView
        return titlePageView
    }

    open fun updatePlayButton(state: String) {}

    open fun onReadyToRead() {}

    open fun onPlaybackStarted() {}

    fun refreshCollectText() {
        getCollectCountView()?.text =
            if (isCollected) getString(R.string.already_add) else getString(R.string.add_bookshelf)
    }

    /**
     * The order is: close an open end drawer; otherwise, if the book is not collected and two
     * minutes have passed, offer to collect before leaving; otherwise, leave normally.
     */
    override fun onBackPressed() {
        if (getDrawerLayout()?.isDrawerOpen(GravityCompat.END) == true) {
            getDrawerLayout()?.closeDrawer(GravityCompat.END)
        } else if (!isCollected && canExitPrompt) {
            DialogUtil.showConfirmDialogDefaults(
                this,
                getString(R.string.exit_collect_hint),
                subtitle = "《${BookReadUserInfoReceiver.currentBook.title()}》",
                positiveText = PaxApplication.getAppContext().getString(R.string.confirm),
                negativeCallback = {
                    super.onBackPressed()
                },
                positiveCallback = {
                    collectBook()
                    finish()
                }
            )
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Posts the finish event before teardown. resetListenState then persists the counter, and a
     * positive listen time is reported in whole seconds: 125000 ms becomes "125".
     */
    override fun onDestroy() {
        // 离开当前页面时发布事件通知
        EventBus.getDefault().post(BookFinishReadingEvent(BookReadUserInfoReceiver.currentBook.id()))
        super.onDestroy()
        resetListenState()
        isShowingBookLoading = false
        DialogUtil.dismissLoading()
        val listenTime = listenTimeToday
        if (listenTime > 0L) {
            AnalysisTracker.track(
                AnalysisCategory.READ,
                AnalysisEvent.BOOK_LISTEN_TIME,
                arrayListOf("${listenTime / 1000}")
            )
        }
    }

    /**
     * Playback is paused and the button switched to PAUSE only when eye protection is off;
     * otherwise audio continues in the background.
     */
    final override fun onPause() {
        super.onPause()
        if (!ReadFontUtils.eyeProtectionEnabled) {
            partPlayer.getCurrentMediaPlayer()?.pause()
            updatePlayButton(PAUSE)
        }
    }

    /**
     * For each part containing start, it takes that part's pageNo and the tag start time of the
     * first sentence at or after start. If no such sentence exists, it moves to the next part.
     * When several parts match, the last one wins. runCatching keeps whatever was set before any
     * exception, and the fallback is (0, 0).
     */
    private fun getCurrentPartWithOffset(start: Int): Pair<Int, Long> {
        var currentPart = 0
        var seekTime = 0L
        runCatching {
            BookReadUserInfoReceiver.currentBook.parts?.forEach { part ->
                if (part.containsFromStart(start)) {
                    currentPart = part.pageNo
                    val seg = part.sentenceSegmentation().firstOrNull {
                        it.start >= start
                    }
                    if (seg == null) {
                        currentPart++
                    } else {
                        Log.e("jdoe", "getCurrentPartWithOffset seg is $seg")
                        seekTime = seg.getTagRange().first
                    }
                }
            }
        }
        return Pair(currentPart, seekTime)
    }

    /**
     * During a listen session the player jumps straight to the target, and the loop and rotation
     * restart only if the play button shows paused. Otherwise a session starts: the loop, the
     * playback (an IOException is only logged), the button state, and the controller.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveBookListenEvent(event: BookListenEvent) {
        val originStart = event.start
        val targetPart = getCurrentPartWithOffset(originStart)

        if (isListening) {
            partPlayer.playPart(targetPart)
            if (getPlayBtn()?.isSelected == false) {
                playLoopRunning = true
                playingLoop()
                getPlayBtn()?.isSelected = true
                getBookPlayIcon()?.startAnimation(mRotateAnimation)
            }
        } else {
            try {
                playLoopRunning = true
                playingLoop()
                partPlayer.playPart(targetPart)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            updatePlayButton(PLAY)
            getStartListenBtn()?.fadeOut()
            isListening = true
            showBookPlayController(true)
        }
    }

    /**
     * Orientation 0 corresponds to BookReadActivityNew in start. So when the event's type does not
     * match the running class, the screen reopens at the same character offset with no transition
     * animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePageTurnOrientationEvent(event: PageTurnTypeEvent) {
        if (event.type == 0 && this is BookReadActivity ||
            event.type != 0 && this is BookReadActivityNew
        ) {
            start(this, getCharOffset())
            overridePendingTransition(0, 0)
            finish()
            overridePendingTransition(0, 0)
        }
    }

    /**
     * Follows the reading background colour on the title page, only outside dark mode and only
     * once a title page has been inflated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadBgColorChangeEvent1(event: ReadBgColorChangeEvent) {
        if (DeviceHelper.isDarkMode()) return
        mTitlePageView?.let { titlePageView ->
            titlePageView.findViewById<ViewGroup>(R.id.mTitlePageContainer)
                ?.setBackgroundColor(ReadFontUtils.readBackgroundColor)
            titlePageView.findViewById<CardView>(R.id.mCardContainer)
                ?.setCardBackgroundColor(ReadFontUtils.readBackgroundColor)
        }
    }

    /**
     * Restarts a paused player unless mSkipResumePlaying is set. Either way, each resume reports
     * the page-turning orientation, one label for orientation 0 and another for any other value.
     */
    final override fun onResume() {
        super.onResume()
        if (!mSkipResumePlaying) {
            partPlayer.getCurrentMediaPlayer()?.run {
                if (!isPlaying) start()
            }
            updatePlayButton(PLAY)
        } else {
            mSkipResumePlaying = false
        }

        AnalysisTracker.track(
            AnalysisCategory.READ,
            AnalysisEvent.BOOK_READ_STYLE,
            arrayListOf(if (UserPreferences.getBookPageTurningOrientation() == 0) "横向翻页" else "竖向连续")
        )
    }

    final override fun onShareSucceeded(sharedTo: String?) {
        mShareCount = mShareCount + 1
    }

    open fun showSettingGuideIfNeverShowed() {}

    /**
     * Fetches the book only when the intent carries a non-blank book_id that differs from the
     * loaded one. In that case the callback runs after the fetch; otherwise it runs at once.
     */
    fun ensureBookLoaded(callback: () -> Unit) {
        val bookId = intent.getSerializableExtra("book_id") as? String
        if (!bookId.isNullOrBlank() && BookReadUserInfoReceiver.currentBook.id() != bookId) {
            DialogUtil.showLoading(this)
            launch {
                BookReadUserInfoReceiver.currentBook = ReadController.getBook(bookId)
                DialogUtil.dismissLoading()
                callback()
            }
        } else {
            callback()
        }
    }

    /**
     * VIP users always pass. Other users pass while under the limit: 299990 ms passes and 300000
     * does not. Every failed call shows the upgrade dialog again.
     */
    fun checkTrialAllowed(): Boolean {
        if (UserController.isVip()) return true
        val allowed = listenTimeToday < MAX_LISTEN_TIME_PER_DAY
        if (!allowed) {
            DialogUtil.showMembershipUpgradeDialog(
                this,
                if (isChinese()) "今日试用时间已结束，成为火龙果会员畅享听书功能！" else "Today's trial time has ended, upgrade Pitaya membership and continue enjoy the book listening!",
                from = "英语听书"
            )
        }
        return allowed
    }

    companion object {
        /**
         * Routing order: the bilingual screen wins when the book has a translation and bilingual
         * mode is on. Otherwise orientation 0 opens BookReadActivityNew and any other value opens
         * BookReadActivity. All three receive the same four extras.
         */
        fun start(
            context: Context,
            charOffset: Int = -1,
            articleId: String? = null,
            isFirstRead: Boolean? = false,
            alreadyReadPercent: Int = -1
        ) {
            if (BookReadUserInfoReceiver.currentBook.hasTranslation && UserPreferences.isBookReadBilingual()) {
                context.startActivity(
                    Intent(context, BookReadBilingualActivity::class.java).apply {
                        putExtra("jump_offset", charOffset)
                        putExtra("book_id", articleId)
                        putExtra("first_read", isFirstRead)
                        putExtra("already_read_percent", alreadyReadPercent)
                    })
            } else if (UserPreferences.getBookPageTurningOrientation() == 0) {
                context.startActivity(
                    Intent(context, BookReadActivityNew::class.java).apply {
                        putExtra("jump_offset", charOffset)
                        putExtra("book_id", articleId)
                        putExtra("first_read", isFirstRead)
                        putExtra("already_read_percent", alreadyReadPercent)
                    })
            } else {
                context.startActivity(
                    Intent(context, BookReadActivity::class.java).apply {
                        putExtra("jump_offset", charOffset)
                        putExtra("book_id", articleId)
                        putExtra("first_read", isFirstRead)
                        putExtra("already_read_percent", alreadyReadPercent)
                    })
            }
        }
    }

    /**
     * Listening is offered only when the loaded book reports audio.
     */
    fun isBookListenEnabled(): Boolean = BookReadUserInfoReceiver.currentBook.hasAudio

    /** The book's like count, as the server last reported it. */
    var savedStatus = 0

    /** Set while the reader touches the text; cleared 3 s after the last touch. */
    var isInUserAction = false

    /**
     * The flag is set before the coroutine is launched, so it is already true when this method
     * returns.
     */
    fun setInUserAction() {
        isInUserAction = true
        launch { setInUserActionCoroutine() }
    }
}
