/*
 * Runs a listening exam page. initData loads a ListeningEntity through
 * StudyController.queryListening and, in mistake mode, cuts its nodes down to the chosen
 * questions. It then shows the nodes in a ListeningQuestionAdapter, restores saved answers and
 * creates a MediaPlayer for the entity's audio, which the play, loop, speed and seek controls
 * drive. The fields mEntity, questionAdapter, mediaPlayer and paused are shared by the lifecycle
 * callbacks and the EventBus subscribers, which save answers and reapply font and background
 * settings. Outside mistake mode, answers are saved on every choice event and read back on the
 * next load.
 */
package com.mobile.shannon.pax.study.examination.listening

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.ReadBgColorChangeEvent
import com.mobile.shannon.pax.entity.event.ReadFontSizeChangeEvent
import com.mobile.shannon.pax.entity.event.ReadFontTypeChangeEvent
import com.mobile.shannon.pax.entity.exam.ExamInputData
import com.mobile.shannon.pax.entity.exam.ListeningEntity
import com.mobile.shannon.pax.entity.exam.ListeningNode
import com.mobile.shannon.pax.entity.exam.QuestionChoiceSelectedEvent
import com.mobile.shannon.pax.media.audioplay.CompletionListener
import com.mobile.shannon.pax.media.audioplay.PreparedListener
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.study.examination.ExamBaseActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import app.ui.view.setBold
import app.ui.view.setGone
import app.ui.view.setVisible
import kotlinx.android.synthetic.main.activity_listening.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

class ListeningActivity : ExamBaseActivity() {

    override fun getLayoutId(): Int =
        R.layout.activity_listening

    override fun getPageName(): String = "听力题做题页"

    override fun getNavigationView(): NavigationView =
        mSlideNavigationView

    override fun getBackBtn(): ImageView =
        mReviewWordsBtn

    override fun getWordCountView(): TextView =
        mReviewWordsCountTv

    override fun getDrawerLayout(): DrawerLayout =
        mSlideDrawerLayout

    override fun getViewPager(): ViewPager =
        mDocReadSlideViewPager

    override fun getMagicIndicator(): MagicIndicator =
        mDocReadSlideViewIndicator

    /**
     * Set only by the play button. onResume restarts playback only while this is false, so a pause
     * made by the user lasts through leaving and coming back. A pause made by onPause does not set
     * it, so playback resumes on return.
     */
    var paused = false
    /**
     * Stays null until the load callback in initData creates it, and is set back to null if the
     * audio source fails. Every use goes through ?., so calls made before the player exists do
     * nothing.
     */
    var mediaPlayer: MediaPlayer? = null

    override fun initViews() {
        super.initViews()
        DialogUtil.showLoading(this)
        // Passing null applies the current reading background once at startup, since the handler
        // never reads its argument.
        onReceiveReadBgColorChangeEvent(null)
        mBackBtn.setOnClickListener { onBackPressed() }
        mSpeedLayout.setOnClickListener {
            // Toggles the speed panel. setSpeedContainerVisible returns early when the panel is
            // already in the requested state.
            setSpeedContainerVisible(mSpeedContainer.visibility != View.VISIBLE)
        }
        updateCompletedBtn(mCompletedBtn)
        setupShareBtn(mShareBtn)
        mMoreBtn.setOnClickListener {
            // A linked map keeps insertion order, so the menu lists entries by key. The keys are
            // the codes MenuChoiceListener switches on.
            val functionMap = linkedMapOf<Int, String>().apply {
                put(0, getString(R.string.appearance_setting))
                put(1, "听力详情")
            }
            ReadDialogs.showFullArticleFunctionDialog(this, functionMap, MenuChoiceListener(this))
        }

        mLayout1.setGone(true)
        mLayout2.setGone(true)

        // 单曲循环播放设置
        mTv0.text = getString(R.string.loop_play_off)
        mIv0.setImageResource(R.drawable.ic_no_loop_play)
        mLayout0.setOnClickListener {
            val list = arrayListOf(
                    getString(R.string.loop_play_on),
                    getString(R.string.loop_play_off)
            )
            // The chosen text is compared with the loop_play_on string. Any other choice turns
            // looping off and restores the "off" label and icon.
            DialogUtil.showSingleChoiceBottomDialog(this, list, "", false,
                    { _, text ->
                        if (text == getString(R.string.loop_play_on)) {
                            mediaPlayer?.isLooping = true
                            mTv0.text = getString(R.string.loop_play_on)
                            mIv0.setImageResource(R.drawable.ic_loop_play)
                        } else {
                            mediaPlayer?.isLooping = false
                            mTv0.text = getString(R.string.loop_play_off)
                            mIv0.setImageResource(R.drawable.ic_no_loop_play)
                        }
                    },
                    {})
        }
    }

    val retryDelayMs = 10L

    override fun initData() {
        launch {
            StudyController.queryListening(examId, examInfo) {
                // The mistake filtering below reassigns nodes on mEntity, the result of it.copy(),
                // not on the object the callback received.
                mEntity = it.copy()

                // mistakeIds are positions among question nodes only. For example, with nodes
                // [intro, q0, q1, q2] and mistakeIds [1], only q1 stays as a question.
                if (isMistakeMode && (!mistakeIds.isNullOrEmpty())) {
                    val entity = mEntity
                    // A CopyOnWriteArrayList iterates over a snapshot. Removing items inside
                    // forEachIndexed therefore throws no ConcurrentModificationException, and i
                    // keeps each question's original position.
                    val filteredQuestions = CopyOnWriteArrayList(entity.nodes?.filter { it.type == "question" } ?: emptyList())
                    filteredQuestions.forEachIndexed { i, questionNode ->
                        // 只保留指定 mistakeIds 的题目
                        if (mistakeIds?.contains(i) != true) {
                            filteredQuestions.remove(questionNode)
                        }
                    }

                    // 计算第一个有效题目节点的索引
                    val firstValidQuestionIdx = entity.nodes?.indexOfFirst { it.question == filteredQuestions.firstOrNull()?.question } ?: Int.MAX_VALUE

                    // 过滤 nodes，只保留有效的 question 和其前的非 question
                    val filteredNodes = mutableListOf<ListeningNode>()
                    // A non-question node is kept only if it comes before the first kept question,
                    // and a question is kept if its text matches a kept one. Example: nodes
                    // [intro, q0, passage, q1, q2] with mistakeIds [2] give a start index of 4, so
                    // the result is [intro, passage, q2].
                    entity.nodes?.forEachIndexed { idx, node ->
                        if (node.type != "question" && idx < firstValidQuestionIdx) {
                            filteredNodes.add(node)
                        }
                        if (node.type == "question" && filteredQuestions.any { it.question == node.question }) {
                            filteredNodes.add(node)
                        }
                    }

                    entity.nodes = filteredNodes
                }

                mTitleTv.text = mEntity.title
                // When the entity has no hint, the hint view keeps whatever text the layout gave
                // it.
                if (mEntity.hint != null) {
                    mHintTv.text = mEntity.hint
                }
                mList.apply {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(this@ListeningActivity)
                    val list = mEntity.nodes ?: emptyList()

                    questionAdapter = ListeningQuestionAdapter(list)
                    questionAdapter!!.answersListener = MistakeListCallback(this@ListeningActivity)
                    adapter = questionAdapter
                }

                // Both buttons use ListeningClickListener and are told apart only by the number
                // passed in.
                mShowAnswerBtn.setOnClickListener(ListeningClickListener(this@ListeningActivity, 4))
                mResetBtn.setOnClickListener(ListeningClickListener(this@ListeningActivity, 5))
                mPlayBtn.setOnClickListener {
                    // Updates paused along with the icon, so onResume can tell a user pause from a
                    // lifecycle pause.
                    if (mediaPlayer?.isPlaying == true) {
                        mPlayBtn.setImageResource(R.drawable.ic_play)
                        mediaPlayer?.pause()
                        paused = true
                    } else {
                        mPlayBtn.setImageResource(R.drawable.ic_pause)
                        mediaPlayer?.start()
                        paused = false
                    }
                }
                mSeekBar.setOnSeekBarChangeListener(SeekBarListener(this@ListeningActivity))

                // 读取用户之前的输入数据
                if (!isMistakeMode) {
                    // Saved answers are keyed by examInfo.tag and examInfo.id. In mistake mode
                    // they are neither restored nor saved, so a filtered question list never
                    // overwrites or misreads the answers of the full exam.
                    val examInputData = FeatureFlags.getExamInputData(examInfo.tag, examInfo.id)
                    if (examInputData != null) {
                        val inputData = examInputData.inputData
                        if (!inputData.isNullOrEmpty()) {
                            questionAdapter?.updateMyLastAnswers(inputData)
                        }
                    }
                }

                mExamContainer.setVisible(true)

                // 播放器
                try {
                    // Only IOException from the data source is caught. On failure the player is
                    // released and nulled, so the play, loop and speed controls do nothing.
                    mediaPlayer = MediaPlayer()
                    mediaPlayer?.apply {
                        setAudioStreamType(AudioManager.STREAM_MUSIC)
                        setDataSource(this@ListeningActivity, Uri.parse(mEntity.audio))
                        prepareAsync()
                        setOnPreparedListener(PreparedListener(this, this@ListeningActivity, 1))
                        setOnCompletionListener(CompletionListener(2, this@ListeningActivity))
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    mediaPlayer?.release()
                    mediaPlayer = null
                    ToastUtil.showToast("音频加载失败，请重试", false)
                }
            }
        }
    }

    /**
     * The codes come from the keys of the menu map: 0 opens the appearance settings and 1 moves
     * the pager to page 0. Any other code is ignored.
     */
    class MenuChoiceListener(private val activity: ListeningActivity) : (Int, String) -> Unit {
        override fun invoke(code: Int, text: String) {
            when (code) {
                0 -> {
                    ReadDialogs.showAppearanceSettingDialogDefault(activity, true, false)
                }
                1 -> {
                    activity.navigateToPage(0)
                }
            }
        }
    }

    /**
     * Assigned only inside the queryListening callback. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mEntity: ListeningEntity
    var questionAdapter: ListeningQuestionAdapter? = null
    /**
     * Holds the pending auto-hide timer, so reopening the panel cancels the old timer and restarts
     * the full 3000 ms wait.
     */
    private var speedHideJob: Job? = null

    fun setSpeedContainerVisible(visible: Boolean) {
        // The synthetic view can be null once the layout is gone. The state check stops repeated
        // calls from replaying the fade animation.
        if (mSpeedContainer == null || visible == (mSpeedContainer.visibility == View.VISIBLE)) {
            return
        }
        if (visible) {
            mSpeedContainer.visibility = View.VISIBLE
            // 淡入动画
            val anim = AlphaAnimation(0f, 1f).apply { duration = 300 }
            mSpeedContainer.startAnimation(anim)
            // 自动隐藏计时
            speedHideJob?.cancel()
            speedHideJob = launch(Dispatchers.Main) {
                delay(3000)
                // Rechecked after the delay, because the panel may have been hidden or the view
                // cleared in the meantime.
                if (mSpeedContainer != null && mSpeedContainer.visibility == View.VISIBLE) {
                    setSpeedContainerVisible(false)
                }
            }
        } else {
            mSpeedContainer.visibility = View.GONE
            // 淡出动画
            val anim = AlphaAnimation(1f, 0f).apply { duration = 300 }
            mSpeedContainer.startAnimation(anim)
        }
    }

    /**
     * Speed is applied only on API 23 and above, where PlaybackParams exists; below that, only the
     * panel hides and the event is logged. Any failure, such as a player that is not prepared,
     * shows a toast instead.
     */
    fun setPlaybackSpeed(speed: Float) {
        mediaPlayer?.also {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    it.playbackParams = it.playbackParams.setSpeed(speed)
                    // A non-zero speed leaves MediaPlayer playing, so the icon switches to pause.
                    mPlayBtn.setImageResource(R.drawable.ic_pause)
                }
            } catch (_: Throwable) {
                ToastUtil.showToast("调节速度失败，请重试", false)
            }
        }
        setSpeedContainerVisible(false)
        // The label joins the float to the prefix, so a speed of 1.5f is logged as
        // "listening_1.5".
        AnalysisTracker.trackEvent(AnalysisCategory.READ, AnalysisEvent.PLAY_SPEED_CHOOSE, listOf("listening_$speed"))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player's native resources; the field itself is not cleared.
        mediaPlayer?.release()
    }

    override fun onPause() {
        // With background play on, audio keeps going after the page leaves the foreground.
        // Otherwise it pauses without touching paused, so onResume starts it again.
        if (!ReadFontUtils.backgroundPlay) { // 未开启后台播放
            mediaPlayer?.pause()
        }
        super.onPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveQuestionChoiceSelectedEvent(event: QuestionChoiceSelectedEvent) {
        // Builds one entry per question node in adapter order from
        // choiceAdapters[index].selectedAnswer, with "" for unanswered or unreachable entries.
        // With three questions and only the second answered "B", the saved list is ["", "B", ""].
        if (!isMistakeMode) {
            FeatureFlags.saveExamInputData(
                    examInfo.tag,
                    examInfo.id,
                    ExamInputData(
                            examInfo.tag,
                            examInfo.id,
                            questionAdapter?.data?.filter { it.type == "question" }?.mapIndexed { index, _ ->
                                try {
                                    questionAdapter!!.choiceAdapters[index].selectedAnswer ?: ""
                                } catch (e: Throwable) {
                                    ""
                                }
                            } as ArrayList<String>?
                    )
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadFontTypeChangeEvent(event: ReadFontTypeChangeEvent) {
        // The title gets fake bold on top of the new typeface. notifyDataSetChanged redraws the
        // question rows so they pick up the font too.
        val typeface = ReadFontUtils.createTypeface(null)
        mTitleTv.apply {
            this.typeface = typeface
            paint.isFakeBoldText = true
        }
        mHintTv.typeface = typeface
        questionAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadFontSizeChangeEvent(event: ReadFontSizeChangeEvent) {
        val fontSize = ReadFontUtils.readFontSize
        mTitleTv.apply {
            // The title is 3 larger than the reading size. The hint is 2 smaller, falling back to
            // the reading size when that would not be positive: 16 gives a title of 19 and a hint
            // of 14, while 1 gives a hint of 1.
            textSize = fontSize.toFloat() + 3f
            setBold()
        }
        mHintTv.textSize = (fontSize - 2f).takeIf { it > 0 }
                ?: fontSize.toFloat()
        questionAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadBgColorChangeEvent(event: ReadBgColorChangeEvent?) {
        // In dark mode the reading background colour is not applied, so the containers and bars
        // keep their current colours.
        if (DeviceHelper.isDarkMode()) {
            return
        }
        mMainContainer.setBackgroundColor(ReadFontUtils.readBackgroundColor)
        updateBarColors()
        mPlayFunctionContainer.setCardBackgroundColor(ReadFontUtils.readBackgroundColor)
    }

    override fun onResume() {
        // Playback restarts on return unless the user paused it with the play button. The exposure
        // event is tagged with the exam title and id.
        if (!paused) {
            mediaPlayer?.start()
            mPlayBtn.setImageResource(R.drawable.ic_pause)
        }
        super.onResume()

        // 数据统计
        AnalysisTracker.checkSourceAndEvent(
            AnalysisCategory.DISCOVER,
            AnalysisEvent.DISCOVER_LISTENING_ACTIVITY_EXPOSE,
            listOf(examTitle, examId)
        )
    }
}
