/*
 * Plays one audio item with a scrolling, time-synced subtitle list, built from the Audio and
 * access type passed through newInstance's arguments. initData fetches the read info and the
 * subtitles in two coroutines. The subtitle callback builds the adapter with its header and
 * footer, starts a 10 ms refresh loop and prepares a MediaPlayer from playUrl. Whichever fetch
 * finishes second fills the related-recommendation row in the footer, and only when subtitles
 * exist. The loop moves the seek bar, time text and highlighted line while playing, except while
 * the user drags the list. Lifecycle callbacks pause, resume and release the player and store its
 * position, and EventBus subscribers restyle the subtitles.
 */
package com.mobile.shannon.pax.media.audioplay

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.setShown as setVisibleAnimated
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.AudioController as PlaybackProgressCache
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.ReadBgColorChangeEvent
import com.mobile.shannon.pax.entity.event.ReadFontSizeChangeEvent
import com.mobile.shannon.pax.entity.event.ReadFontTypeChangeEvent
import com.mobile.shannon.pax.entity.event.WordConfigChangeEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.Audio
import com.mobile.shannon.pax.entity.read.ReadResponse
import com.mobile.shannon.pax.entity.read.SubtitleInfo
import com.mobile.shannon.pax.home.writer.ItemClickDispatcher
import com.mobile.shannon.pax.read.ReadBaseActivity
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.study.examination.ExamBaseActivity
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.widget.DiscoverLeftRightSpaceItemDecoration
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import com.mobile.shannon.base.utils.CoroutineUtils
import app.ui.view.setGone
import app.ui.view.setVisible
import app.ui.view.showAndLoadImage
import kotlinx.android.synthetic.main.fragment_audio_play_with_subtitle.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.IOException

class AudioPlayWithSubtitleFragment : PaxBaseFragment() {
    companion object {
        /**
         * 创建 AudioPlayWithSubtitleFragment 实例
         *
         * @param audioData 音频数据
         * @param audioType 音频访问类型
         */
        fun newInstance(audioData: Audio, audioType: String?): AudioPlayWithSubtitleFragment {
            // The keys written here must match the ones audio and audioType read back lazily.
            // audioType may be null, and then it falls back to "audio".
            val fragment = AudioPlayWithSubtitleFragment()
            val args = Bundle()
            args.putSerializable("AUDIO_DATA", audioData)
            args.putString("AUDIO_TYPE", audioType)
            fragment.arguments = args
            return fragment
        }

        /**
         * Compared with readResponse.parent; any other value switches mIv0 to the filled collect
         * icon.
         */
        const val ZERO = 0
    }

    // Audio Core
    private val TAG = "AudioPlayWithSubtitleFragment"

    /**
     * Created in the subtitle callback and set back to null only when setDataSource throws. It
     * stays null when audio has no id, so every use goes through ?. or sits behind an isPlaying
     * check.
     */
    var player: MediaPlayer? = null
    /**
     * Delay in milliseconds between passes of startCoreLoop.
     */
    private val coreLoopInterval: Long = 10L
    /**
     * Milliseconds before the speed picker hides itself. It is also the idle time after a drag
     * before the indicator line hides and manual scrolling ends.
     */
    val speedHideDelay = 3000L

    /**
     * When true, onResume does not restart playback, and each refresh pass keeps the play button
     * unselected.
     */
    var isPausedByUser: Boolean = false

    // Subtitle
    var isUserScrolling = false
    /**
     * Pending timer that ends a manual-scroll session; it is replaced on each new drag, so only
     * the latest one fires.
     */
    private var scrollJob: Job? = null
    /**
     * Null until subtitles arrive; the event handlers and onReadResponseLoaded check for that.
     */
    var subtitleAdapter: MediaSubtitleListAdapter? = null
    /**
     * Set in setupSubtitles, so scrollLrcToPosition and seekToSubtitle must not run before the
     * subtitle callback has built the list.
     */
    private lateinit var mLrcListLayoutManager: CenterLinearLayoutManager
    private val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT
    /**
     * Holds the horizontal RecyclerView found in the footer (R.id.mList), which
     * onReadResponseLoaded fills with recommendations; the subtitle list itself is mLrcList.
     */
    private var lrcList: RecyclerView? = null
    /**
     * Kept so that onReadResponseLoaded can move the footer and the font-type handler can restyle
     * the header after setupSubtitles has run.
     */
    private var footerView: View? = null
    private var headerView: View? = null

    // Audio Data
    var readResponse: ReadResponse? = null
    /**
     * Set in the subtitle callback; the read callback checks it to decide whether recommendations
     * can be shown yet.
     */
    private var subtitles: List<SubtitleInfo>? = null

    /**
     * Built once and reused, so it is detached from any previous parent before being handed to a
     * new adapter.
     */
    private val mEmptyView by lazy {
        val emptyView = View.inflate(activity, R.layout.view_empty_for_audio, null)
        emptyView.findViewById<TextView>(R.id.mTitleTv).text = PaxApplication.instance().getString(R.string.no_subtitles)
        emptyView.findViewById<TextView>(R.id.mDescriptionTv).text = PaxApplication.instance().getString(R.string.no_audio_subtitles_hint)
        emptyView
    }

    override fun getLayoutId() = R.layout.fragment_audio_play_with_subtitle

    override fun getPageName() = TAG

    /**
     * Falls back to "audio" when the argument is missing or null.
     */
    private val audioType by lazy { arguments?.getString("AUDIO_TYPE") ?: "audio" }
    /**
     * Non-null cast, so this throws if AUDIO_DATA was never put into the arguments.
     */
    val audio by lazy { arguments?.getSerializable("AUDIO_DATA") as Audio }

    // App Life Cycle
    var isInBackground = false
    /**
     * Auto-hide timer for the speed picker, cancelled and replaced each time the picker opens.
     */
    private var speedHideJob: Job? = null

    /**
     * Inside AudioPlayWithSubtitleActivity, mLayout0, mLayout1 and mLayout2 get control codes 11,
     * 12 and 2. In any other host, mLayout1 and mLayout2 are hidden, and mLayout0 takes code 2 and
     * shows the loop-off label and icon.
     */
    override fun initViews() {
        // 设置背景颜色
        if (!DeviceHelper.isDarkMode()) {
            // Dark mode keeps the card's own colour; otherwise the card follows the reader
            // background.
            mPlayFunctionContainer.setCardBackgroundColor(ReadFontUtils.getReadBackgroundColor())
        }

        if (activity is AudioPlayWithSubtitleActivity) {
            mLayout0?.setOnClickListener(ControlClickListener(this, 11))
            mLayout1?.setOnClickListener(ControlClickListener(this, 12))
        } else {
            mLayout1.setGone(true)
            mLayout2.setGone(true)
            val tv = if (activity is AudioPlayWithSubtitleActivity) mTv2 else mTv0
            tv?.text = getString(R.string.loop_play_off)
            val imageView = if (activity is AudioPlayWithSubtitleActivity) mIv2 else mIv0
            imageView?.setImageResource(R.drawable.ic_no_loop_play)
        }
        val layout2 = if (activity is AudioPlayWithSubtitleActivity) mLayout2 else mLayout0
        layout2?.setOnClickListener(ControlClickListener(this, 2))
        // The speed button is wired in both hosts.
        mSpeedLayout.setOnClickListener(ControlClickListener(this, 3))
    }

    /**
     * With no id there is nothing to fetch. An empty list still builds the adapter, header, footer
     * and empty view, but no player is created and the refresh loop is not started.
     */
    override fun initData() {
        if (audio.id.isNullOrBlank()) {
            setupSubtitles(listOf())
            return
        }
        // The two requests run independently and may finish in either order. Each callback checks
        // whether the other result is already present, so only the second one to finish calls
        // onReadResponseLoaded, and neither does when the subtitles are empty.
        launch {
            // Only this host loads read info, so elsewhere readResponse stays null and no
            // recommendations are ever shown.
            if (activity is AudioPlayWithSubtitleActivity) {
                ReadController.read("audio", audio.id.toString()) { it ->
                    readResponse = it

                    // 显示收藏状态
                    if (readResponse?.parent != ZERO) {
                        mIv0?.setImageResource(R.drawable.ic_collect_fill)
                    }

                    // In this host mTv0 and mTv1 show the collect and share counts; elsewhere mTv0
                    // is the loop label.
                    mTv0?.text = it.collectCount.toString()
                    mTv1?.text = it.shareCount.toString()

                    // 如果字幕不为空，则设置相关推荐
                    if (!subtitles.isNullOrEmpty()) {
                        onReadResponseLoaded(it)
                    }
                }
            }
        }
        launch {
            ReadController.getSubtitle(audio.partId, audio.id.toString(), audioType) { subtitleResponse ->

                subtitles = subtitleResponse.subtitleList
                setupSubtitles(subtitles)
                // Started before the player exists; the loop tolerates a null player because it
                // only updates while player?.isPlaying is true.
                startCoreLoop()

                try {
                    // 初始化播放器
                    val mediaPlayer = MediaPlayer()
                    player = mediaPlayer
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    mediaPlayer.setDataSource(activity as PaxBaseActivity, Uri.parse(audio.playUrl))
                    // prepareAsync returns at once, and PreparedListener is handed the player for
                    // the moment it becomes ready. The activity cast assumes the host is a
                    // PaxBaseActivity.
                    mediaPlayer.prepareAsync()
                    mediaPlayer.setOnPreparedListener(PreparedListener(mediaPlayer, this@AudioPlayWithSubtitleFragment, 0))
                    mediaPlayer.setOnCompletionListener(CompletionListener(0, this@AudioPlayWithSubtitleFragment))
                } catch (e: IOException) {
                    e.printStackTrace()
                    player?.release()
                    player = null
                    ToastUtil.showToast("音频加载失败，请重试", false)
                }

                // 如果字幕不为空，则设置相关推荐
                if (readResponse != null && !subtitles.isNullOrEmpty()) {
                    onReadResponseLoaded(readResponse)
                }
            }
        }
    }

    /**
     * currentPosition is read before release because a released MediaPlayer can no longer report
     * it. Any position of 0 or more is stored under the audio id, for example 65000 ms for a stop
     * at 1:05.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.let { mediaPlayer: MediaPlayer ->
            val mediaId = audio.id()
            val pausePosition = mediaPlayer.currentPosition
            if (!mediaId.isNullOrBlank() && pausePosition >= 0) {
                PlaybackProgressCache.putResourceId(mediaId, pausePosition)
            }
        }
        player?.release() // 释放MediaPlayer资源
    }

    /**
     * With ReadFontUtils.backgroundPlay on, audio keeps playing while the fragment is paused.
     */
    override fun onPause() {
        if (!ReadFontUtils.backgroundPlay) {
            player?.pause()  // 暂停播放
        }
        super.onPause()
    }

    /**
     * Dark mode ignores the change, as in initViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadBgColorChangeEvent(@Suppress("UNUSED_PARAMETER") event: ReadBgColorChangeEvent) {
        // 设置背景颜色
        if (!DeviceHelper.isDarkMode()) {
            mMainContainer.setBackgroundColor(ReadFontUtils.getReadBackgroundColor())
            mPlayFunctionContainer.setCardBackgroundColor(ReadFontUtils.getReadBackgroundColor())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadFontSizeChangeEvent(@Suppress("UNUSED_PARAMETER") event: ReadFontSizeChangeEvent) {
        // 更新字幕字号
        subtitleAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadFontTypeChangeEvent(@Suppress("UNUSED_PARAMETER") event: ReadFontTypeChangeEvent) {
        // 更新字幕字体
        subtitleAdapter?.notifyDataSetChanged()
        // The header TextViews are not adapter rows, so notifyDataSetChanged does not reach them.
        // The handler returns early if setupSubtitles has not made the header yet.
        val view = headerView ?: return
        launch(Dispatchers.Main) {
            view.findViewById<TextView>(R.id.mTitleTv).typeface = ReadFontUtils.createTypeface(null)
            view.findViewById<TextView>(R.id.mAuthorTv).typeface = ReadFontUtils.createTypeface(null)
            view.findViewById<TextView>(R.id.mTimeTv).typeface = ReadFontUtils.createTypeface(null)
            view.findViewById<TextView>(R.id.mDescriptionTv).typeface = ReadFontUtils.createTypeface(null)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWordConfigChangeEvent(@Suppress("UNUSED_PARAMETER") event: WordConfigChangeEvent) {
        subtitleAdapter?.notifyDataSetChanged()
    }

    /**
     * Restarts playback on every resume unless the user paused or isInBackground is set. A
     * selected play button shows the pause icon.
     */
    override fun onResume() {
        if (!isPausedByUser && !isInBackground) {
            player?.start()
            mPlayBtn.isSelected = true  // 播放切换至暂停按钮
        }
        super.onResume()
    }

    /* Lifecycle / End */

    /* Mp3 */

    /**
     * 处理相关推荐，需要自己处理
     */
    private fun onReadResponseLoaded(readResponse: ReadResponse?) {
        // Does nothing before subtitleAdapter exists, since the footer list is created along with
        // it. It gathers the Audio metadata of nodes with itemType 12 and a relatedRecommend, and
        // shows them in the footer's horizontal list, which gets an empty view when there are
        // none.
        this.readResponse = readResponse

        // 如果字幕 Adapter 不为空，则设置相关推荐
        if (subtitleAdapter != null) {
            // 设置原文下方的相关推荐
            val relatedRecommendAudios = ArrayList<Audio>()
            readResponse?.nodes?.forEach { node ->
                if (node.itemType == 12 && node.relatedRecommend != null) {
                    // Metadata that is not an Audio is left out.
                    (node.relatedRecommend.metadata as? Audio)?.let { relatedRecommendAudios.add(it) }
                }
            }

            lrcList?.let { lrcListView ->
                lrcListView.addItemDecoration(DiscoverLeftRightSpaceItemDecoration(SizeUtils.dp2px(2f), SizeUtils.dp2px(17f), 0))
                val recommendAdapter = AudioHorizontalRecommendAdapter(relatedRecommendAudios)
                recommendAdapter.itemWidthMode = mLrcList.height - wrapContent * 3

                // The dispatcher gets the same list the adapter shows, so click positions map
                // straight onto it.
                recommendAdapter.setOnItemClickListener(
                    ItemClickDispatcher(6, this, relatedRecommendAudios)
                )

                // A fresh empty view is inflated on each call, so none needs detaching from a
                // parent.
                val emptyView = View.inflate(activity, R.layout.view_empty, null)
                emptyView.findViewById<TextView>(R.id.mTitleTv).text = PaxApplication.instance().getString(R.string.empty_recommend)
                emptyView.findViewById<TextView>(R.id.mDescriptionTv).text = PaxApplication.instance().getString(R.string.empty_recommend_hint)
                recommendAdapter.setEmptyView(emptyView)
                lrcListView.adapter = recommendAdapter
            }
            // 字幕为空时，将底部视图移入推荐空态容器
            if (subtitleAdapter?.data?.isEmpty() == true) {
                (footerView?.parent as? ViewGroup)?.removeView(footerView)
                // A view can have only one parent, so the footer is removed from the adapter's
                // layout first. Placing it in mEmptyContainerForRecommend keeps recommendations
                // visible when there is no subtitle data.
                mEmptyContainerForRecommend.addView(footerView)
            }
        }
    }

    /**
     * mills is the playback position in milliseconds. The boolean from highlightByTime decides
     * whether to move. The list only auto-scrolls when idle, so a drag or fling already in
     * progress is not overridden, and the !! relies on needScroll being false when there is no
     * adapter.
     */
    fun scrollLrcToPosition(mills: Long) {
        // 更新当前字幕位置
        val needScroll = subtitleAdapter?.highlightByTime(mills) ?: false
        // 只有在用户没有在滚动时才自动滚动
        if (mLrcList.scrollState == RecyclerView.SCROLL_STATE_IDLE && needScroll) {
            mLrcListLayoutManager.smoothScrollToPosition(mLrcList, null, subtitleAdapter!!.currentPosition)
        }
    }

    /**
     * A null list stops here and leaves the play button and seek bar without listeners. Header and
     * footer sizes read lrcView's width and height at this moment, so they depend on the list
     * being laid out by the time subtitles arrive.
     */
    private fun setupSubtitles(subtitleList: List<SubtitleInfo>?) {
        subtitleList ?: return
        // 按钮点击控制 初始化
        mPlayBtn.setOnClickListener(ControlClickListener(this, 0))
        mSeekBar.setOnSeekBarChangeListener(AudioSeekBarListener(this)) // 进度条拖动监听

        // 设置字幕列表布局管理器
        val lrcView = mLrcList
        mLrcListLayoutManager = CenterLinearLayoutManager(activity)
        lrcView.layoutManager = mLrcListLayoutManager

        // 根据滚动高亮当前行
        if (subtitleList.isNotEmpty()) {
            // Registered only when there are subtitle lines to highlight.
            lrcView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Each new drag restarts a speedHideDelay timer. When it fires, manual mode
                    // ends, the indicator line hides and the refresh loop takes over scrolling
                    // again.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // 用户开始手动滚动
                        isUserScrolling = true
                        // 显示指示器线
                        mIndicatorLine.setVisible(true)
                        // 重置自动隐藏计时器
                        scrollJob?.cancel()
                        scrollJob = this@AudioPlayWithSubtitleFragment.launch {
                            delay(speedHideDelay)
                            isUserScrolling = false
                            mIndicatorLine.setGone(true)
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (isUserScrolling) {
                        // The row under the indicator line's centre point is the one the user is
                        // aiming at.
                        val indicatorX = (mIndicatorLine.right + mIndicatorLine.left) / 2
                        val indicatorY = (mIndicatorLine.bottom + mIndicatorLine.top) / 2
                        val itemView = mLrcList.findChildViewUnder(indicatorX.toFloat(), indicatorY.toFloat())
                        itemView?.let {
                            val position = mLrcList.getChildViewHolder(itemView).adapterPosition
                            if (subtitleAdapter != null && position >= 0) {
                                subtitleAdapter?.highlightPosition = position
                                subtitleAdapter?.notifyDataSetChanged()
                            }
                            val indicatorText = mIndicatorTimeTv
                            // Adapter position 0 is the header, so row n maps to data[n - 1]; the
                            // bounds check skips the header and footer. For example, position 3
                            // shows the start time of data[2].
                            if (position >= 1 && position - 1 < subtitleAdapter!!.data.size) {
                                indicatorText.text = CoroutineUtils.formatTime(subtitleAdapter!!.data[position - 1].start)
                            }
                        }
                    } else {
                        // Outside manual mode, every scroll event, including auto-scrolls, clears
                        // the drag highlight.
                        subtitleAdapter?.apply {
                            this.highlightPosition = -1
                            notifyDataSetChanged()
                        }
                    }

                    // 更新 TitleTv 显隐
                    val layoutManager = lrcView.layoutManager
                    var titleTv: TextView? = null
                    // Past the first item the header is scrolled off screen, so the activity's
                    // mTitleTv fades in over 600 ms, and it fades out once the header is back. The
                    // visibility checks stop the animation from restarting on every scroll event.
                    if (layoutManager is LinearLayoutManager) {
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        titleTv = this@AudioPlayWithSubtitleFragment.activity?.findViewById(R.id.mTitleTv)
                        if (firstVisibleItemPosition > 0) {
                            if (titleTv != null && titleTv.visibility != View.VISIBLE) {
                                titleTv.setVisible(true)
                                val animation = AlphaAnimation(0f, 1f)
                                animation.duration = 600
                                titleTv.startAnimation(animation)
                            }
                        } else {
                            if (titleTv != null && titleTv.visibility != View.GONE && titleTv.visibility != View.INVISIBLE) {
                                titleTv.setGone(true)
                                val animation = AlphaAnimation(1f, 0f)
                                animation.duration = 600
                                titleTv.startAnimation(animation)
                            }
                        }
                    }
                }
            })
        }

        // The adapter carries the read id, type and title for its own word lookups.
        subtitleAdapter = MediaSubtitleListAdapter(subtitleList).apply {
            this.readId = audio.id()
            this.readType = audioType
            this.readTitle = audio.title()

            // 设置 Empty 视图
            (mEmptyView.parent as? ViewGroup)?.removeView(mEmptyView)
            // mEmptyView is shared across calls, so it is detached before being set again.
            setEmptyView(mEmptyView)

            // 设置 Header
            val headerView = View.inflate(activity, R.layout.view_audio_subtitle_header_placeholder, null)
            // Stored so the font-type handler can reach these TextViews later.
            this@AudioPlayWithSubtitleFragment.headerView = headerView
            headerView.findViewById<ImageView>(R.id.mAuthorIv).showAndLoadImage(R.mipmap.ic_launcher, audio.thumbnailUrl)

            val authorTv = headerView.findViewById<TextView>(R.id.mAuthorTv)
            authorTv.typeface = ReadFontUtils.createTypeface(null)
            val textTemp = audio.author
            // A null or blank author falls back to a fixed name.
            authorTv.text = if (textTemp.isNullOrBlank()) "Nimbus" else textTemp

            val timeTv = headerView.findViewById<TextView>(R.id.mTimeTv)
            timeTv.typeface = ReadFontUtils.createTypeface(null)
            timeTv.text = audio.time

            val titleTv = headerView.findViewById<GetWordTextView>(R.id.mTitleTv)
            titleTv.text = audio.title()
            titleTv.typeface = ReadFontUtils.createTypeface(null)
            // Both header texts get word lookup with a bundle whose readType is
            // PaxFileType.AUDIO.requestType, whereas the adapter rows use audioType.
            WordTranslationDialogHelper.setupWordClickListeners(titleTv,
                activity as? PaxBaseActivity,
                null,
                Bundle().also { bundle: Bundle ->
                    bundle.putString("readId", audio.id())
                    bundle.putString("readType", PaxFileType.AUDIO.requestType)
                    bundle.putString("readTitle", audio.title())
                },
                null,
                null,
                null,
                PauseOnStopAction(this@AudioPlayWithSubtitleFragment),
                PauseOnBackgroundAction(this@AudioPlayWithSubtitleFragment),
                ResumeOnStartAction(this@AudioPlayWithSubtitleFragment)
            )

            val descriptionTv = headerView.findViewById<GetWordTextView>(R.id.mDescriptionTv)
            // Uses the title when there is no introduction.
            descriptionTv.text = audio.introduction ?: audio.title()
            descriptionTv.typeface = ReadFontUtils.createTypeface(null)
            WordTranslationDialogHelper.setupWordClickListeners(
                descriptionTv,
                activity as? PaxBaseActivity,
                null,
                Bundle().also { bundle: Bundle ->
                    bundle.putString("readId", audio.id())
                    bundle.putString("readType", PaxFileType.AUDIO.requestType)
                    bundle.putString("readTitle", audio.title())
                },
                null,
                null,
                null,
                PauseOnDestroyAction(this@AudioPlayWithSubtitleFragment),
                PauseOnHideAction(this@AudioPlayWithSubtitleFragment),
                ResumeOnShowAction(this@AudioPlayWithSubtitleFragment)
            )

            val lrcContainer = headerView.findViewById<ViewGroup>(R.id.mContainer)

            // Measures how tall the first subtitle line renders at screen width minus 16 dp on
            // each side, so that the header can centre it.
            val height = try {
                val lrcText = LayoutInflater.from(activity).inflate(R.layout.item_media_lrc, null)
                    .findViewById<TextView>(R.id.mLrcTv)
                TextHighlighter.measureHeight(lrcText, this.data[0].content.toString(),
                    ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(16f) * 2)
            } catch (e: Throwable) {
                0
            }
            lrcContainer.layoutParams = lrcContainer.layoutParams.apply {
                width = lrcView.width
                // This sizes the header so the first subtitle line starts at the middle of the
                // list. For example, a 1200-pixel list and a 60-pixel line give 600 - 30, then
                // minus SizeUtils.dp2px(16f). If the measurement fails, including when there are no
                // subtitles and data[0] throws, height is 0 and only the half list height is used.
                this.height = lrcView.height / 2 - height / 2 - SizeUtils.dp2px(16f)
            }

            // Exactly one header is added, which is what the position - 1 mapping in
            // seekToSubtitle and the scroll listener depends on.
            addHeaderView(headerView)

            val footerView = View.inflate(activity, R.layout.view_subtitle_footer_placeholder, null)
            this@AudioPlayWithSubtitleFragment.footerView = footerView
            val lrcContainer1 = footerView.findViewById<ViewGroup>(R.id.mContainer)

            // Uses the same formula as the header, sized from the first line's height, so the last
            // lines can also scroll up to the middle of the list.
            val height1 = try {
                val lrcText1 = LayoutInflater.from(activity).inflate(R.layout.item_media_lrc, null)
                    .findViewById<TextView>(R.id.mLrcTv)
                TextHighlighter.measureHeight(lrcText1, this.data.firstOrNull()?.content.toString(),
                    ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(16f) * 2)
            } catch (e: Throwable) {
                0
            }
            lrcContainer1.layoutParams = lrcContainer1.layoutParams.apply {
                width = lrcView.width
                this.height = lrcView.height / 2 - height1 / 2 - SizeUtils.dp2px(16f)
            }

            // This horizontal list is what lrcList refers to and what onReadResponseLoaded later
            // fills.
            val recommendList = footerView.findViewById<RecyclerView>(R.id.mList)
            recommendList.layoutManager = LinearLayoutManager(activity).apply { orientation = LinearLayoutManager.HORIZONTAL }
            lrcList = recommendList
            // The divider under the subtitles is hidden when there are none.
            footerView.findViewById<View>(R.id.mDivider).visibility = if (this.data.isEmpty()) View.GONE else View.VISIBLE
            addFooterView(footerView)

            // Word and phrase taps in subtitle rows both go through PauseIfPlayingAction.
            onWordClick = PauseIfPlayingAction(this@AudioPlayWithSubtitleFragment)
            onPhraseClick = PauseIfPlayingAction(this@AudioPlayWithSubtitleFragment)
        }.also {
            lrcView.adapter = it
        }

        // The indicator's play button uses control code 1.
        mIndicatorPlayBtn.setOnClickListener(ControlClickListener(this, 1))
    }

    /**
     * 播放进度循环刷新
     */
    fun startCoreLoop() {
        // Each pass launches a new main-thread coroutine that updates the views, waits
        // coreLoopInterval and then calls startCoreLoop again, so a single call keeps the loop
        // going and a second call would run a second chain. Errors are logged and swallowed so
        // that one failed pass does not end the loop.
        launch(Dispatchers.Main) {
            try {
                // Updates only while playing and while the user is not dragging, so the loop never
                // pulls the list away from the user.
                if (player?.isPlaying == true && !isUserScrolling) {
                    scrollLrcToPosition(player!!.currentPosition.toLong())
                    mSeekBar.progress = player!!.currentPosition
                    mTvStart.text = CoroutineUtils.formatTime(player!!.currentPosition.toLong())
                }
                // For example, setPlaybackSpeed selects the button; while isPausedByUser is true,
                // the next pass unselects it within coreLoopInterval.
                if (isPausedByUser) {
                    mPlayBtn.isSelected = false
                }
            } catch (e: Throwable) {
                Log.e("nimbus", "AudioPlayWithSubtitleActivity coreLoop error")
            }
            delay(coreLoopInterval)
            startCoreLoop()
        }
    }

    /**
     * 滚动字幕到指定位置处
     */
    fun seekToSubtitle(position: Int) {
        // position is an adapter position. Positions of 0 and below seek to data[0], positions 1
        // up to the size seek to data[position - 1], and larger ones clamp to the last line. With
        // 10 lines, 0 gives data[0], 4 gives data[3] and 12 gives data[9], while the list scrolls
        // to the raw position.
        val adapter = subtitleAdapter ?: return
        // seek the first current position subtitle
        adapter.currentPosition = position
        adapter.notifyDataSetChanged()
        val actualPosition = if (position <= 0) 0 else (if (position >= adapter.data.size) adapter.data.size - 1 else position - 1)
        // The seek bar and start-time text are set here directly because the refresh loop skips
        // updates while paused.
        player?.seekTo(adapter.data[actualPosition].start.toInt())
        mSeekBar.progress = adapter.data[actualPosition].start.toInt()
        mTvStart.text = CoroutineUtils.formatTime(adapter.data[actualPosition].start)
        mLrcListLayoutManager.smoothScrollToPosition(mLrcList, null, position)
    }

    /**
     * 显示或隐藏倍速选择容器
     */
    fun showSpeedContainer(show: Boolean) {
        // Returns when the picker view is absent or already in the requested state, so repeated
        // calls neither re-run the animation nor restart the timer.
        if (mSpeedContainer == null) return
        val isVisible = mSpeedContainer?.visibility == View.VISIBLE

        if (show == isVisible) return

        if (show) {
            mSpeedContainer.setVisibleAnimated(true)
            // 3秒后自动隐藏
            speedHideJob?.cancel()
            // Opening the picker again cancels the pending hide, so it closes speedHideDelay after
            // its latest opening.
            speedHideJob = launch(Dispatchers.Main) {
                delay(speedHideDelay)
                // Re-checks visibility because a speed choice may already have closed the picker.
                if (mSpeedContainer != null && mSpeedContainer.visibility == View.VISIBLE) {
                    showSpeedContainer(false)
                }
            }
        } else {
            mSpeedContainer.setVisibleAnimated(false)
        }
    }

    fun showWordLabelDialog() {
        if (subtitleAdapter == null) return
        // Hard cast, so the host must be a PaxBaseActivity. The word list is null in hosts that
        // are neither ReadBaseActivity nor ExamBaseActivity.
        val paxBaseActivity = activity as PaxBaseActivity
        // 获取生词列表
        val words = (activity as? ReadBaseActivity)?.newWords ?: (activity as? ExamBaseActivity)?.wordsWithSentences
        ReadDialogs.showWordTagChooseDialog(paxBaseActivity, words) { options ->
            subtitleAdapter?.let { adapter ->
                adapter.categoryWords = options
                // The chosen options replace categoryWords, and every row is rebound to show them.
                adapter.notifyDataSetChanged()
            }
            AnalysisTracker.trackEvent(AnalysisCategory.READ, AnalysisEvent.READ_WORD_CATEGORY_LABEL_CHOOSE, listOf(options.toString()))
        }
    }

    fun setPlaybackSpeed(speed: Float) {
        // Selected before changing speed so that the button shows pause.
        mPlayBtn.isSelected = true // 播放切换至暂停按钮
        try {
            player?.let { p ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // PlaybackParams exist only from API 23. On older devices the speed stays
                    // unchanged, but the picker still closes and the choice is still tracked. The
                    // current params are read back and only their speed is changed.
                    val params = p.playbackParams
                    p.playbackParams = params.apply { this.speed = speed }
                }
            }
        } catch (e: Throwable) {
            // Any failure while setting the params leaves the speed unchanged and shows a toast.
            ToastUtil.showToast("调节速度失败，请重试", false)
        }
        showSpeedContainer(false)
        // The tracked value is prefixed; speed 1.5 is sent as audio_1.5.
        AnalysisTracker.trackEvent(AnalysisCategory.READ, AnalysisEvent.PLAY_SPEED_CHOOSE, listOf("audio_$speed"))
    }
}
