/*
 * Plays a video from a Video passed in the intent, with a scrolling subtitle list, a
 * recommendation strip and a comment drawer under the player. The flow runs as follows.
 * onPreCreate picks the screen orientation, and initViews binds the player, its controller
 * components and the outside buttons. initData fetches subtitles and builds the list through
 * initLrcList, then starts CoreLoop and LoadReadDataCoroutine. EventBus handlers and the shared
 * adapter keep appearance changes in sync, and the saved playback position is written in onDestroy
 * and read back once the player is prepared. mVodControlView, mVodCompleteView and mLrcListAdapter
 * are lateinit, so each exists only after videoController or initLrcList has run.
 */
package com.mobile.shannon.pax.media.videoplay

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.PlayerUtils
import com.google.android.material.navigation.NavigationView
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.controllers.AudioController as PlaybackProgressCache
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper.setupWordClickListeners
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.ReadBgColorChangeEvent
import com.mobile.shannon.pax.entity.event.ReadFontSizeChangeEvent
import com.mobile.shannon.pax.entity.event.ReadFontTypeChangeEvent
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.event.WordConfigChangeEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.Video
import com.mobile.shannon.pax.entity.read.ReadResponse
import com.mobile.shannon.pax.entity.read.SubtitleInfo
import com.mobile.shannon.pax.home.writer.ItemClickDispatcher
import com.mobile.shannon.pax.media.audioplay.MarginTopLinearLayoutManager
import com.mobile.shannon.pax.media.audioplay.MediaSubtitleListAdapter
import com.mobile.shannon.pax.media.videoplay.adapter.VideoHorizontalRecommendAdapter
import com.mobile.shannon.pax.media.videoplay.component.PaxCompleteView
import com.mobile.shannon.pax.media.videoplay.component.PaxSubtitleView
import com.mobile.shannon.pax.media.videoplay.component.PaxVideoController
import com.mobile.shannon.pax.media.videoplay.component.PaxVideoView
import com.mobile.shannon.pax.media.videoplay.component.PaxVodControlView
import com.mobile.shannon.pax.read.ReadBaseActivity
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.read.comment.ReadCommentFragment
import com.mobile.shannon.pax.read.guide.ReadGuideActivity
import com.mobile.shannon.pax.read.setupReadPage
import com.mobile.shannon.pax.widget.DiscoverLeftRightSpaceItemDecoration
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import app.util.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.view.setVisible

class VideoPlayWithSubtitleActivity : ReadBaseActivity() {

    /**
     * Links the user dragging the subtitle list to the centre indicator line. While the user
     * scrolls, the row under the line is highlighted and its start time is shown. Any scroll the
     * code starts itself clears the highlight.
     */
    inner class LrcScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only a drag by the user sets isUserScrolling; a scroll started by the code never
            // passes this check. The earlier lrcScrollJob is cancelled first, so only one
            // ShowIndicatorLineDelayed coroutine is live at a time.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                isUserScrolling = true
                findViewById<LinearLayout>(R.id.mIndicatorLine).isVisible = true
                lrcScrollJob?.cancel()
                lrcScrollJob = launch { ShowIndicatorLineDelayed(this@VideoPlayWithSubtitleActivity) }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (isUserScrolling) {
                // The probe point is the centre of the indicator line, found by averaging its left
                // and right edges and then its top and bottom edges.
                val looperX = (findViewById<LinearLayout>(R.id.mIndicatorLine).left +
                        findViewById<LinearLayout>(R.id.mIndicatorLine).right) / 2
                val looperY = (findViewById<LinearLayout>(R.id.mIndicatorLine).top +
                        findViewById<LinearLayout>(R.id.mIndicatorLine).bottom) / 2
                findViewById<RecyclerView>(R.id.mLrcList).findChildViewUnder(
                    looperX.toFloat(),
                    looperY.toFloat()
                )?.also {
                    // This is the adapter position, and it counts the header view added in
                    // initLrcList as position 0.
                    val position = findViewById<RecyclerView>(R.id.mLrcList).getChildViewHolder(it).adapterPosition
                    mLrcListAdapter.apply {
                        // findChildViewUnder can land on a view with no position (-1), and that
                        // case leaves the highlight as it is.
                        if (position >= 0) {
                            highlightPosition = position
                            notifyDataSetChanged()
                        }
                    }
                    // The header takes position 0, so subtitle data sits at position - 1. For
                    // example, position 3 shows data[2].start, while position 0 (the header) and
                    // the footer position fail this bounds check and leave the time label
                    // unchanged.
                    if (position >= 1 && position - 1 < mLrcListAdapter.data.size) {
                        findViewById<QuickSandFontTextView>(R.id.mIndicatorTimeTv).text =
                            CommonUtils.formatTime(mLrcListAdapter.data[position - 1].start)
                    }
                }
            } else {
                // A highlight of -1 means no row is highlighted, so scrolls driven by the code
                // never show a drag highlight.
                mLrcListAdapter.apply {
                    highlightPosition = -1
                    notifyDataSetChanged()
                }
            }
        }

    }

    private val pageName = "视频播放页"

    /**
     * Read lazily from the "video_data" extra that start() puts in the intent. The cast to Video
     * needs that extra to be present and serializable.
     */
    private val videoData: Video by lazy { intent.getSerializableExtra("video_data") as Video }

    /**
     * Used as the subtitle adapter's empty view when the subtitle list has no entries.
     */
    private val mEmptyView: View by lazy {
        View.inflate(this, R.layout.view_empty_for_video, null).apply {
            findViewById<TextView>(R.id.mTitleTv).text = PaxApplication.getInstance().getString(R.string.no_subtitles)
            findViewById<TextView>(R.id.mDescriptionTv).text =
                PaxApplication.getInstance().getString(R.string.no_video_subtitles_hint)
        }
    }

    /**
     * Built once, on first access, with the video's id, type and title as arguments. setupReadPage
     * then places it in the drawer's pager.
     */
    private val commentFragment: Fragment by lazy {
        ReadCommentFragment().apply {
            val bundle = Bundle()
            bundle.putString("readId", videoData.id)
            bundle.putString("readType", PaxFileType.VIDEO.requestType)
            bundle.putString("readTitle", videoData.title)
            arguments = bundle
        }
    }

    private val titleView by lazy { TitleView(this).apply { setTitle(videoData.title ?: "") } }

    val subtitleView: PaxSubtitleView by lazy { PaxSubtitleView(this) }

    /**
     * Built on first access, in initViews, after the layout exists. This matters because it looks
     * up the activity's seek bar, time labels, play, replay and speed views. Those views are
     * handed to the control components so the panel below the video mirrors the player. This block
     * is also the only place that assigns mVodControlView and mVodCompleteView.
     */
    private val videoController: PaxVideoController by lazy {
        PaxVideoController(this).apply {
            setOnStartPlayCallback(ShowPlayHideReplay(this@VideoPlayWithSubtitleActivity))
            setOnPlayBackCompleteCallBack(ShowReplayHidePlay(this@VideoPlayWithSubtitleActivity))
            lockButton.setImageResource(R.drawable.selector_lock_button)
            // Automatic rotation by the controller is turned off; orientation is set only by
            // onPreCreate and onBackPressed here.
            setEnableOrientation(false)

            // Add自定义播放完成view
            mVodCompleteView = PaxCompleteView(this@VideoPlayWithSubtitleActivity)
            // Components are added in this order, and each one is connected to the controller
            // before the next is added.
            addControlComponent(mVodCompleteView)
            mVodCompleteView.setOutsideReplayButton(this@VideoPlayWithSubtitleActivity.findViewById<ImageView>(R.id.mReplayBtn))
            addControlComponent(ErrorView(this@VideoPlayWithSubtitleActivity))
            addControlComponent(titleView)
            mVodControlView = PaxVodControlView(this@VideoPlayWithSubtitleActivity).apply {
                setOutsideProgress(this@VideoPlayWithSubtitleActivity.findViewById<SeekBar>(R.id.mSeekBar))
                outsideTotalTimeView = this@VideoPlayWithSubtitleActivity.findViewById<QuickSandFontTextView>(R.id.mTvEnd)
                outsideCurrentTimeView = this@VideoPlayWithSubtitleActivity.findViewById<QuickSandFontTextView>(R.id.mTvStart)
                setOutsidePlayButton(this@VideoPlayWithSubtitleActivity.findViewById<ImageView>(R.id.mPlayBtn))
                setOutsideSpeedTextView(this@VideoPlayWithSubtitleActivity.findViewById<QuickSandFontTextView>(R.id.mVideoSpeedTv))
            }
            addControlComponent(mVodControlView)
            addControlComponent(subtitleView)
            addControlComponent(GestureView(this@VideoPlayWithSubtitleActivity))
            setEnableInNormal(true)
        }
    }

    /**
     * Assigned only inside the videoController initializer, so reading these before
     * videoController is first touched throws UninitializedPropertyAccessException.
     */
    lateinit var mVodControlView: PaxVodControlView
    lateinit var mVodCompleteView: PaxCompleteView

    private var speedContainerJob: Job? = null
    /**
     * When true, onResume does not resume the player. Nothing in this class sets it; it is a
     * public var.
     */
    var stoppedByUser = false


    override fun getPageName(): String {
        return pageName
    }

    val pollInterval = 10L

    /** How long the time indicator stays after the user stops scrolling the subtitles. */
    val speedHideDelay = 3000L

    var isUserScrolling = false

    private var lrcScrollJob: Job? = null

    /**
     * Both are set by initLrcList. Event handlers and scrollToSubtitle that run before the
     * subtitles arrive would hit an uninitialized lateinit.
     */
    lateinit var mLrcListAdapter: MediaSubtitleListAdapter
    lateinit var mLrcListLayoutManager: MarginTopLinearLayoutManager

    // 1: portrait, 2: landscape
    private var orientationMode = 1
    /**
     * Set from the footer view in initLrcList and filled by refreshRecommendList.
     */
    private var recommendList: RecyclerView? = null
    var subtitleHeaderView: View? = null
    private var subtitleFooterView: View? = null

    /**
     * Left null until some code outside this class assigns it. requestLike and
     * refreshRecommendList skip their response-based work while it is null.
     */
    var readResponse: ReadResponse? = null

    /**
     * Assigned only when subtitles are fetched for a non-blank id, so it stays uninitialized for
     * videos with no id.
     */
    lateinit var mSubtitleDataList: List<SubtitleInfo>

    override fun getLayoutId(): Int = R.layout.activity_video_play_with_subtitle

    /**
     * Phones always get portrait with orientationMode 1. Tablets reuse the orientation saved in
     * BottomSheetUtils. Any value other than 1 (Configuration.ORIENTATION_PORTRAIT) gives
     * landscape and mode 2. A tablet in portrait whose display is rotated away from 0 gets reverse
     * portrait instead.
     */
    override fun onPreCreate() {
        var orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (DeviceHelper.isPad) {
            if (BottomSheetUtils.currentScreenOrientation != 1) {
                orientationMode = 2
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                orientationMode = 1
                if (windowManager.defaultDisplay.rotation != Surface.ROTATION_0) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                }
            }
        } else {
            orientationMode = 1
        }
        requestedOrientation = orientation
        // Saves the orientation the configuration reports now, so the next screen opened uses it
        // as the previous orientation.
        BottomSheetUtils.currentScreenOrientation = resources.configuration.orientation
    }

    override fun onOrientationChanged() {
        // Only landscape mode rebuilds the recommend list and resizes the placeholders. The 200 ms
        // delay comes before mLrcList.height is read. For example, a list 1000 px tall on a 2x
        // screen gives a footer of 1000 - 240 = 760 px.
        if (orientationMode == 2) {
            launch(Dispatchers.Main) {
                delay(200)
                refreshRecommendList(this@VideoPlayWithSubtitleActivity)

                subtitleHeaderView?.run {
                    findViewById<ViewGroup>(R.id.mContainer)?.also {
                        it.updateLayoutParams<ViewGroup.LayoutParams> {
                            width = ViewGroup.LayoutParams.MATCH_PARENT
                            height = SizeUtils.dp2px(60F)
                        }
                    }
                }

                subtitleFooterView?.run {
                    findViewById<ViewGroup>(R.id.mContainer)?.also {
                        it.updateLayoutParams<ViewGroup.LayoutParams> {
                            width = ViewGroup.LayoutParams.MATCH_PARENT
                            height = this@VideoPlayWithSubtitleActivity.findViewById<RecyclerView>(R.id.mLrcList).height -
                                    SizeUtils.dp2px(120F)
                        }
                    }
                }
            }
        }
    }

    override fun initViews() {
        updateBarColors()
        // Show guide if is new
        if (SharedPrefsManager.getInstance().getBoolean("VIDEO_FIRST_WATCH")) {
            startActivity(Intent(this, ReadGuideActivity::class.java))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            SharedPrefsManager.getInstance().putValue(false, "VIDEO_FIRST_WATCH")
        }
        // Only the light theme takes the reader's chosen background; dark mode keeps the layout
        // colours.
        if (!DeviceHelper.isDarkMode()) {
            findViewById<ConstraintLayout>(R.id.mMainContainer).setBackgroundColor(ReadFontUtils.readBackgroundColor)
            findViewById<CardView>(R.id.mPlayFunctionContainer).setCardBackgroundColor(ReadFontUtils.readBackgroundColor)
        }
        // Prepare player and controller
        val videoView = findViewById<PaxVideoView>(R.id.mVideoView)
        // Reading videoController here runs its lazy initializer. That is what makes
        // mVodControlView usable from this point on.
        videoView.setVideoController(videoController)
        videoView.setUrl(videoData.playUrl)
        // The callback runs once the media is prepared. At that point duration is known, so a
        // stored position can be checked against it. A saved value equal to or past the end is
        // ignored, so the video starts from zero.
        videoView.onPreparedCallback = {
            // Restore the saved playback position
            val prog = PlaybackProgressCache.getResourceId(videoData.id())
            if (prog != null && prog < videoView.duration) {
                // Seeking through controlWrapper and then restarting progress and fade-out makes
                // the overlay update as it would after a user drag ends. Clearing isDragging keeps
                // progress updates from being held back.
                with(mVodControlView) {
                    controlWrapper!!.seekTo(prog.toLong())
                    isDragging = false
                    controlWrapper!!.startProgress()
                    controlWrapper!!.startFadeOut()
                }
                mVodControlView.mVideoProgress?.progress = prog
                // The outside seek bar is set as well as the internal one, so both show the
                // restored position before the next progress tick.
                findViewById<SeekBar>(R.id.mSeekBar).progress = prog
            }
            findViewById<LinearLayout>(R.id.mVideoSpeedLayout).isEnabled = true
            val playDuration = videoView.duration
            launch(Dispatchers.Main) { SetTopViewTimeCoroutine(this@VideoPlayWithSubtitleActivity, playDuration) }
        }
        // Playback starts at once; the prepared callback above applies any saved position
        // afterwards.
        videoView.start()
        // Enter full screen when not in portrait
        if (BottomSheetUtils.currentScreenOrientation != 1) {
            with(mVodControlView) {
                controlWrapper!!.toggleFullScreen(
                    PlayerUtils.scanForActivity(
                        context
                    )
                )
            }
        }
        // Title bar and basic information components
        findViewById<ImageView>(R.id.mBackBtn).setOnClickListener(VideoPlayClickListener(this, 1))
        findViewById<QuickSandFontTextView>(R.id.mVideoTitleTv).text = videoData.title()
        // Bottom background action components
        findViewById<ConstraintLayout>(R.id.mWordCategoryChooseBtn).setOnClickListener(VideoPlayClickListener(this, 2))
        findViewById<ImageView>(R.id.mAppearanceSettingBtn).setOnClickListener(VideoPlayClickListener(this, 3))
        findViewById<ImageView>(R.id.mCollectBtn).setOnClickListener(VideoPlayClickListener(this, 4))
        findViewById<ImageView>(R.id.mLikeBtn).setOnClickListener(VideoPlayClickListener(this, 5))
        findViewById<LinearLayout>(R.id.mShareBtn).setOnClickListener(VideoPlayClickListener(this, 6))
        findViewById<LinearLayout>(R.id.mCommentBtn).setOnClickListener(VideoPlayClickListener(this, 7))

        findViewById<ImageView>(R.id.mMoreBtn).setOnClickListener(VideoPlayClickListener(this, 8))

        // Speed buttons, enabled once the video is prepared
        findViewById<LinearLayout>(R.id.mVideoSpeedLayout).apply {
            // Disabled until the prepared callback turns it back on, so speed changes cannot be
            // requested before the player is ready.
            isEnabled = false
            setOnClickListener(VideoPlayClickListener(this@VideoPlayWithSubtitleActivity, 9))
        }
        findViewById<QuickSandFontTextView>(R.id.mVideoSpeed1).setOnClickListener(VideoPlayClickListener(this, 10))
        findViewById<QuickSandFontTextView>(R.id.mVideoSpeed2).setOnClickListener(VideoPlayClickListener(this, 11))
        findViewById<QuickSandFontTextView>(R.id.mVideoSpeed3).setOnClickListener(VideoPlayClickListener(this, 12))
        findViewById<QuickSandFontTextView>(R.id.mVideoSpeed4).setOnClickListener(VideoPlayClickListener(this, 13))
        findViewById<QuickSandFontTextView>(R.id.mVideoSpeed5).setOnClickListener(VideoPlayClickListener(this, 14))
        findViewById<QuickSandFontTextView>(R.id.mVideoSpeed6).setOnClickListener(VideoPlayClickListener(this, 15))

        // Comment drawer
        setupReadPage(
            this, getFileType(), getNavigationView(), getDrawerLayout(), getMagicIndicator(), getViewPager(), arrayListOf(
                Pair(PaxApplication.getInstance().getString(R.string.comments), commentFragment as ReadCommentFragment)
            )
        )
    }

    override fun initData() {
        // A null or blank id cannot be used to fetch subtitles, so the list is built empty and
        // neither CoreLoop nor LoadReadDataCoroutine is started.
        if (videoData.id.isNullOrBlank()) {
            initLrcList(this, emptyList())
        } else {
            launch {
                // The -1 and "video" arguments are passed to ReadController.getSubtitle exactly as
                // shown.
                ReadController.getSubtitle(-1, videoData.id!!, "video") {
                    mSubtitleDataList = it.subtitleList
                    // The list must exist before CoreLoop and LoadReadDataCoroutine run,
                    // because both reach the adapter built here.
                    initLrcList(this@VideoPlayWithSubtitleActivity, mSubtitleDataList)
                    this@VideoPlayWithSubtitleActivity.launch(Dispatchers.Main) {
                        CoreLoop(this@VideoPlayWithSubtitleActivity)
                    }
                    // Launched in the callback's own coroutine scope, while CoreLoop is launched
                    // on the activity's scope on the main dispatcher.
                    launch { LoadReadDataCoroutine(this@VideoPlayWithSubtitleActivity) }
                }
            }
        }
    }

    override fun getTitleText(): String = videoData.title.toString()

    override fun getFileType(): String = PaxFileType.VIDEO.requestType

    override fun getDrawerLayout(): DrawerLayout = findViewById(R.id.mSlideDrawerLayout)

    override fun getMagicIndicator(): MagicIndicator = findViewById(R.id.mDocReadSlideViewIndicator)

    override fun getViewPager(): ViewPager = findViewById(R.id.mDocReadSlideViewPager)

    override fun getNavigationView(): NavigationView = findViewById(R.id.mSlideNavigationView)

    override fun getCollectCountView(): TextView = findViewById<QuickSandFontTextView>(R.id.mCollectCountTv)

    override fun getShareCountView(): TextView = findViewById<QuickSandFontTextView>(R.id.mShareCountTv)

    override fun getCommentCountView(): TextView = findViewById<QuickSandFontTextView>(R.id.mCommentCountTv)

    override fun getReviewCountView(): TextView = findViewById<QuickSandFontTextView>(R.id.mReviewWordsCountTv)

    /**
     * Create and reply both add one to the count, and a delete lowers it only while it is above
     * zero, so the count never goes negative. Any other method value leaves it as it is.
     */
    override fun onCommentPosted(method: String?) {
        when (method) {
            "create", "reply" -> mCommentCount = mCommentCount + 1
            "delete" -> {
                if (mCommentCount > 0) {
                    mCommentCount = mCommentCount - 1
                }
            }
        }
    }

    /**
     * Only shares of this video count; a success event for another item id is ignored.
     */
    override fun onShareSucceeded(itemId: String?) {
        if (videoData.id == itemId) {
            mShareCount = mShareCount + 1
        }
    }

    override fun onWordListCleared() {
        mLrcListAdapter.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        // These branches are checked in order and only the first match runs. A locked controller
        // blocks every back action. In landscape mode, full screen is the normal state, so back
        // leaves the activity. In portrait, back first exits full screen and forces portrait. Next
        // it closes an open comment drawer, and only after that does it finish the activity.
        when {
            videoController.isLocked -> {
                ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.please_unlock_hint), false)
            }
            (findViewById<PaxVideoView>(R.id.mVideoView)?.isFullScreen == true && orientationMode == 2) -> super.onBackPressed()
            findViewById<PaxVideoView>(R.id.mVideoView)?.isFullScreen == true -> {
                findViewById<PaxVideoView>(R.id.mVideoView)?.stopFullScreen()
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
            findViewById<DrawerLayout>(R.id.mSlideDrawerLayout).isDrawerOpen(Gravity.END) -> {
                findViewById<DrawerLayout>(R.id.mSlideDrawerLayout).closeDrawer(
                    Gravity.END
                )
            }
            else -> super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The position is read before release(), because the player is torn down after that. Only
        // a non-blank id and a position of zero or more are saved for the prepared callback to
        // restore.
        val id = videoData.id()
        val progress = findViewById<PaxVideoView>(R.id.mVideoView).currentPosition.toInt()
        if (!id.isNullOrBlank() && progress >= 0) {
            PlaybackProgressCache.putResourceId(id, progress)
        }
        findViewById<PaxVideoView>(R.id.mVideoView).release()
        super.onDestroy()
    }

    override fun onPause() {
        // With background play turned on in the reading settings, the video keeps playing when the
        // activity leaves the foreground.
        if (!ReadFontUtils.backgroundPlay) {
            findViewById<PaxVideoView>(R.id.mVideoView).pause()
        }
        super.onPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadBgColorChangeEvent(event: ReadBgColorChangeEvent) {
        // In dark mode, changes to the reading background are ignored, which matches the check in
        // initViews.
        if (DeviceHelper.isDarkMode()) return
        findViewById<ConstraintLayout>(R.id.mMainContainer).setBackgroundColor(ReadFontUtils.readBackgroundColor)
        findViewById<CardView>(R.id.mPlayFunctionContainer).setCardBackgroundColor(ReadFontUtils.readBackgroundColor)
        updateBarColors()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadFontSizeChangeEvent(event: ReadFontSizeChangeEvent) {
        mLrcListAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadFontTypeChangeEvent(event: ReadFontTypeChangeEvent) {
        mLrcListAdapter.notifyDataSetChanged()
        // The header's text views keep the typeface they were given in initLrcList, so they are
        // refreshed here by hand. The adapter rows only need a rebind.
        subtitleHeaderView?.run {
            launch(Dispatchers.Main) {
                findViewById<TextView>(R.id.mTitleTv).run {
                    typeface = ReadFontUtils.getTypeface(null)
                }
                findViewById<TextView>(R.id.mLabelTv).run {
                    typeface = ReadFontUtils.getTypeface(null)
                }
                findViewById<TextView>(R.id.mTimeTv).run {
                    typeface = ReadFontUtils.getTypeface(null)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadMarkListUpdateEvent(event: ReadMarkListUpdateEvent) {
        if (event.type == "create") {
            setCollectIcon(findViewById(R.id.mCollectBtn))
            // A collectId of 0 marks the video as not yet collected. The count goes up and
            // collectId becomes non-zero, so later create events do not count it again.
            if (videoData.collectId == 0) {
                mCollectCount = mCollectCount + 1
                videoData.collectId = 999
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWordConfigChangeEvent(event: WordConfigChangeEvent) {
        mLrcListAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        // Retrieve player if stopped before
        if (findViewById<PaxVideoView>(R.id.mVideoView).currentPlayState != VideoView.STATE_PLAYBACK_COMPLETED && !stoppedByUser) {
            findViewById<PaxVideoView>(R.id.mVideoView).resume()
        }
        super.onResume()
        AnalysisTracker.report(
            AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_VIDEO_PLAY_ACTIVITY_EXPOSE,
            arrayListOf(videoData.id.toString(), videoData.title.toString())
        )
    }

    /**
     * Does nothing when the container is missing or is already in the requested state. When it
     * shows, it hides itself after 3000 ms and cancels any earlier hide timer. Because a second
     * show on a visible container returns early, it does not push that 3-second deadline back.
     */
    fun showSpeedContainer(show: Boolean) {
        if (findViewById<LinearLayout>(R.id.mVideoSpeedContainer) == null) {
            return
        }
        val speedContainer = findViewById<LinearLayout>(R.id.mVideoSpeedContainer)
        val isVisible = speedContainer != null && speedContainer.isVisible
        if (show == isVisible) {
            return
        }
        if (show) {
            launch(Dispatchers.Main) { findViewById<LinearLayout>(R.id.mVideoSpeedContainer).setVisible(true) }
            speedContainerJob?.cancel()
            speedContainerJob = launch(Dispatchers.Main) {
                delay(3000L)
                val ctl = findViewById<LinearLayout>(R.id.mVideoSpeedContainer)
                // Checked again after the delay, because the container may already have been
                // hidden by another call.
                if (ctl != null && ctl.isVisible) {
                    showSpeedContainer(false)
                }
            }
        } else {
            launch(Dispatchers.Main) { findViewById<LinearLayout>(R.id.mVideoSpeedContainer).setVisible(false) }
        }
    }

    /**
     * When the request succeeds, the callback updates the icon, the count and the toast. Nothing
     * changes locally unless that callback runs.
     */
    suspend fun requestCollect() {
        PaxDocController.collectDiscover(PaxFileType.VIDEO.requestType, videoData.id(), videoData.title()) {
            setCollectIcon(findViewById(R.id.mCollectBtn))
            mCollectCount = mCollectCount + 1
            ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.collect_success), false)
        }
    }

    suspend fun requestLike() {
        // A missing id is sent as an empty string. The reply's msg decides the new state: "like"
        // adds one to the stored like count, and any other msg removes one.
        CommentController.commitDiscoverLike(videoData.id ?: "", PaxFileType.VIDEO.requestType) {
            ReadBaseActivity.setLikeIcon(findViewById(R.id.mLikeBtn), it.msg == "like")
            readResponse?.let { response ->
                response.likeCount = if (it.msg == "like") response.likeCount + 1 else response.likeCount - 1
                ReadBaseActivity.setCountText(findViewById<QuickSandFontTextView>(R.id.mLikeCountTv), response.likeCount)
            }
        }
    }

    /**
     * Passed to the word-category chooser. The chosen words are stored on the subtitle adapter so
     * rows can mark them, and the choice is reported to analytics.
     */
    class WordCategoryCallback(private val activity: VideoPlayWithSubtitleActivity) : (List<String>) -> Unit {
        override fun invoke(words: List<String>) {
            with(activity) {
                mLrcListAdapter.apply {
                    categoryWords = words
                    notifyDataSetChanged()
                }
                AnalysisTracker.report(
                    AnalysisCategory.READ,
                    AnalysisEvent.READ_WORD_CATEGORY_LABEL_CHOOSE,
                    arrayListOf(words.toString())
                )
            }
        }
    }

    /**
     * Only the first menu entry (index 0) does anything here: it opens the appearance settings by
     * clicking the button that handles them. Every other index is ignored.
     */
    class MenuItemCallback(private val activity: VideoPlayWithSubtitleActivity) : (Int, String) -> Unit {
        override fun invoke(index: Int, label: String) {
            if (index == 0) {
                activity.findViewById<ImageView>(R.id.mAppearanceSettingBtn).performClick()
            }
        }
    }

    /**
     * index is an adapter position, so the seek target is data[index - 1], clamped into 0 until
     * size. For example, index 0 (the header) seeks to data[0], and index 9 with 5 subtitles seeks
     * to data[4]. The clamping assumes at least one subtitle exists. The list scrolls to the raw
     * index, so the header offset is kept.
     */
    fun scrollToSubtitle(index: Int) {
        mLrcListAdapter.apply {
            currentPosition = index
            notifyDataSetChanged()
        }
        var i = index - 1
        if (i < 0) {
            i = 0
        }
        if (i >= mLrcListAdapter.data.size) {
            i = mLrcListAdapter.data.size - 1
        }
        // Seeks in the same way as the restore in the prepared callback, so the progress display
        // and fade-out behave as they do after a user drag.
        with(mVodControlView) {
            val start = mLrcListAdapter.data[i].start
            controlWrapper!!.seekTo(start)
            isDragging = false
            controlWrapper!!.startProgress()
            controlWrapper!!.startFadeOut()
        }
        mLrcListLayoutManager.smoothScrollToPosition((findViewById<RecyclerView>(R.id.mLrcList)), null, index)
    }

    companion object {

        /**
         * This is the entry point that supplies the "video_data" extra that videoData reads. A
         * null video shows a data-error toast and no activity is started.
         */
        fun start(context: Context, video: Video?) {
            if (video == null) {
                ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.data_error), false)
                return
            }
            val intent = Intent(context, VideoPlayWithSubtitleActivity::class.java)
            intent.putExtra("video_data", video)
            context.startActivity(intent)
        }

        fun refreshRecommendList(activity: VideoPlayWithSubtitleActivity) {
            // Only nodes whose itemType is 12 and that carry a relatedRecommend are gathered. Any
            // metadata that is not a Video is added as null, not skipped.
            val list = ArrayList<Video?>()
            activity.readResponse?.nodes?.forEach {
                if (it.itemType == 12 && it.relatedRecommend != null) {
                    list.add(it.relatedRecommend.metadata as? Video)
                }
            }

            activity.recommendList?.apply {
                // The check on itemDecorationCount keeps repeated refreshes, such as one per
                // orientation change, from stacking spacing decorations.
                if (itemDecorationCount == 0) {
                    addItemDecoration(
                        DiscoverLeftRightSpaceItemDecoration(
                            SizeUtils.dp2px(2F),
                            SizeUtils.dp2px(17F),
                            0
                        )
                    )
                }
                VideoHorizontalRecommendAdapter(list).let {
                    // columnCount is set from the subtitle list's current height minus 180 dp.
                    it.columnCount = activity.findViewById<RecyclerView>(R.id.mLrcList).height - SizeUtils.dp2px(180F)
                    it.setOnItemClickListener(ItemClickDispatcher(7, activity, list))
                    it.setEmptyView(
                        View.inflate(activity, R.layout.view_empty, null).apply {
                            findViewById<TextView>(R.id.mTitleTv).text =
                                PaxApplication.getInstance().getString(R.string.empty_recommend)
                            findViewById<TextView>(R.id.mDescriptionTv).text =
                                PaxApplication.getInstance().getString(R.string.empty_recommend_hint)
                        }
                    )
                    adapter = it
                }
            }

            // With no subtitles the footer cannot sit below any rows, so it is moved into the
            // empty container. A View can have only one parent, which is why it is detached from
            // its current parent before addView.
            if (activity.mLrcListAdapter.data.isEmpty()) {
                (activity.subtitleFooterView?.parent as? ViewGroup)
                    ?.removeView(activity.subtitleFooterView)
                activity.findViewById<LinearLayout>(R.id.mEmptyContainerForRecommend)
                    .addView(activity.subtitleFooterView)
            }
        }

        /**
         * Builds a new layout manager and adapter each time it is called and stores both on the
         * activity. It also creates the header and footer views that the rest of the class refers
         * to.
         */
        fun initLrcList(activity: VideoPlayWithSubtitleActivity, data: List<SubtitleInfo>) {
            activity.findViewById<RecyclerView>(R.id.mLrcList).also {
                activity.mLrcListLayoutManager = MarginTopLinearLayoutManager(activity)
                it.layoutManager = activity.mLrcListLayoutManager
            }.apply {
                // An empty list gets no scroll listener, so no drag highlight or indicator is ever
                // shown for it.
                if (data.isNotEmpty()) {
                    addOnScrollListener(activity.LrcScrollListener())
                }
                with(
                    MediaSubtitleListAdapter(data).also {
                        activity.mLrcListAdapter = it
                        with(activity) {
                            it.readId = videoData.id()
                            it.readType = PaxFileType.VIDEO.requestType
                            it.readTitle = videoData.title()
                        }
                        it.setEmptyView(activity.mEmptyView)
                    }
                ) {
                    val headerView = View.inflate(
                        activity,
                        R.layout.view_video_subtitle_header_placeholder,
                        null
                    )
                    activity.subtitleHeaderView = headerView
                    headerView.also { header ->
                        with(header.findViewById<TextView>(R.id.mLabelTv)) {
                            typeface = ReadFontUtils.getTypeface(null)
                            // A null or blank label falls back to the text "Video".
                            text = if (activity.videoData.label.isNullOrBlank()) {
                                "Video"
                            } else {
                                activity.videoData.label
                            }
                        }
                        header.findViewById<TextView>(R.id.mTimeTv).typeface = ReadFontUtils.getTypeface(null)
                        with(header.findViewById<GetWordTextView>(R.id.mTitleTv)) {
                            typeface = ReadFontUtils.getTypeface(null)
                            text = activity.videoData.title
                            // The three callbacks pause playback while a word or sentence dialog
                            // is open and resume it when the dialog closes. The extras link any
                            // lookup to this video.
                            setupWordClickListeners(
                                this, activity,
                                extras = Bundle().apply {
                                    putString("readId", activity.videoData.id())
                                    putString("readType", PaxFileType.VIDEO.requestType)
                                    putString("readTitle", activity.videoData.title())
                                },
                                onWordClickCallback = PauseVideoOnControl(activity),
                                onSentenceClickCallback = PauseVideoOnControlAlt(activity),
                                onDialogDismiss = ResumeVodControlPlayback(activity)
                            )
                        }
                        // The header width is copied from the list's current width and its height
                        // is fixed at 60 dp. onOrientationChanged later resets the width to
                        // MATCH_PARENT.
                        header.findViewById<ViewGroup>(R.id.mContainer).also {
                            it.updateLayoutParams<ViewGroup.LayoutParams> {
                                width =
                                    activity.findViewById<RecyclerView>(R.id.mLrcList).width
                                height = SizeUtils.dp2px(60F)
                            }
                        }
                    }
                    addHeaderView(headerView)
                    val footerView = View.inflate(activity, R.layout.view_subtitle_footer_placeholder, null)
                    activity.subtitleFooterView = footerView
                    footerView.apply {
                        findViewById<ViewGroup>(R.id.mContainer).also {
                            it.updateLayoutParams<ViewGroup.LayoutParams> {
                                width =
                                    activity.findViewById<RecyclerView>(R.id.mLrcList).width
                                // The footer fills the list's height minus 120 dp, so the last
                                // subtitle can scroll up to the indicator line. For example, a
                                // 1200 px list on a 3x screen gives 1200 - 360 = 840 px.
                                height = activity.findViewById<RecyclerView>(R.id.mLrcList).height - SizeUtils.dp2px(120F)
                            }
                        }
                        activity.recommendList = findViewById<RecyclerView>(R.id.mList).apply {
                            layoutManager = LinearLayoutManager(activity).also {
                                it.orientation = LinearLayoutManager.HORIZONTAL
                            }
                        }
                        findViewById<View>(R.id.mDivider).apply {
                            // The divider between the subtitles and the recommendations is shown
                            // only when there is at least one subtitle.
                            isVisible = activity.mLrcListAdapter.data.size != 0
                        }
                    }
                    addFooterView(footerView)
                    onWordClick = PauseVideoOnControlCopy(activity)
                    onPhraseClick = PauseVideoOnControlCopy(activity)
                    // The adapter is attached only after the header and footer are added, so its
                    // first layout already includes them.
                    adapter = this
                }
            }
            // The indicator's play button uses listener code 0.
            activity.findViewById<ImageButton>(R.id.mIndicatorPlayBtn).setOnClickListener(
                VideoPlayClickListener(activity, 0)
            )
        }
    }

    /**
     * Exposes the video read from the intent extra, for callers outside this class.
     */
    fun getVideo(): Video = videoData
}
