/*
 * Plays one Audio passed in the launching intent: initViews hooks the header buttons to indexed
 * AudioPlayClickListener objects, puts an AudioPlayWithSubtitleFragment into the container and
 * builds a right-hand drawer whose only tab is the comment list. The fragment kept in
 * mAudioPlayFragment holds readResponse, so the comment, share and word-list callbacks update its
 * counters and adapter through it. EventBus events refresh the background and collect state. The
 * nested action, callback and coroutine classes each keep the activity to reach its views and
 * audio.
 */
package com.mobile.shannon.pax.media.audioplay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.view.GravityCompat
import com.google.android.material.navigation.NavigationView
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.doc.CreatePaxDocResponse
import com.mobile.shannon.pax.entity.event.ReadBgColorChangeEvent
import com.mobile.shannon.pax.entity.event.ReadMarkListUpdateEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.Audio
import com.mobile.shannon.pax.read.ReadBaseActivity
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.read.comment.ReadCommentFragment
import com.mobile.shannon.pax.read.guide.ReadGuideActivity
import com.mobile.shannon.pax.read.setupReadPage
import app.ui.view.setGone
import kotlinx.android.synthetic.main.activity_audio_play_with_subtitle.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 带字幕的音频播放界面
 */
class AudioPlayWithSubtitleActivity : ReadBaseActivity() {

    companion object {

        /**
         * Stores a null audio_type, so initViews falls back to "audio" for the fragment; audio
         * must not be null, because the extra is later cast to a non-null Audio.
         */
        fun start(context: Context, audio: Audio?) {
            val intent = Intent(context, AudioPlayWithSubtitleActivity::class.java)
            intent.putExtra("audio_data", audio)
            intent.putExtra("audio_type", null as String?)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_audio_play_with_subtitle

    /**
     * The extra is read on first access only, so every later use of audio sees the same object and
     * edits such as collectId last for the activity's lifetime.
     */
    private val audioLazy = lazy {
        intent.getSerializableExtra("audio_data") as Audio
    }

    val audio by audioLazy

    lateinit var mAudioPlayFragment: AudioPlayWithSubtitleFragment

    override fun getPageName() = "音频播放页"

    override fun initData() {
        launch {
        }
    }

    override fun initViews() {
        updateBarColors()

        SharedPrefsManager.initBizPrefs()

        // Writing false right after launching the guide means it opens only on an open where the
        // flag still reads true.
        if (SharedPrefsManager.bizPrefs.getBoolean("AUDIO_FIRST_WATCH")) {
            startActivity(Intent(this, ReadGuideActivity::class.java))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

            SharedPrefsManager.initBizPrefs()
            SharedPrefsManager.bizPrefs.putAndApply(false, "AUDIO_FIRST_WATCH")
        }

        // In dark mode the layout's own background is kept; the same check guards the
        // colour-change event below.
        if (!DeviceHelper.isDarkMode()) mMainContainer.setBackgroundColor(ReadFontUtils.readBackgroundColor)

        // Each header button gets its own listener, told apart by an index from 0 to 6; the share
        // button keeps its listener even when hidden.
        mBackBtn.setOnClickListener(AudioPlayClickListener(this, 0))

        mTitleTv.text = audio.title()

        mWordCategoryChooseBtn.setOnClickListener(AudioPlayClickListener(this, 1))
        mAppearanceSettingBtn.setOnClickListener(AudioPlayClickListener(this, 2))
        mCollectBtn.setOnClickListener(AudioPlayClickListener(this, 3))
        mShareBtn.let {
            // No share link: hide the share button
            if (audio.shareUrl.isNullOrBlank()) {
                setGone(it, true)
            }
            it.setOnClickListener(AudioPlayClickListener(this, 4))
        }
        mLikeBtn.setOnClickListener(AudioPlayClickListener(this, 5))
        mMoreBtn.setOnClickListener(AudioPlayClickListener(this, 6))

        // mAudioPlayFragment is set as soon as the fragment is created, before the transaction
        // runs, so callbacks can reach it while its view may not exist yet.
        supportFragmentManager.beginTransaction().replace(
            R.id.mAudioPlayContainer,
            AudioPlayWithSubtitleFragment.newInstance(audio, intent.getStringExtra("audio_type") ?: "audio")
                .also {
                    mAudioPlayFragment = it
                }
        ).commit()

        // Builds the drawer with a single comments tab; reading commentFragment here creates it
        // the first time.
        setupReadPage(
            this,
            getFileType(),
            getNavigationView(),
            mSlideDrawerLayout,
            mDocReadSlideViewIndicator,
            mDocReadSlideViewPager,
            arrayListOf(kotlin.Pair(PaxApplication.instance.getString(R.string.comments), commentFragment))
        )
    }

    override fun getNavigationView(): NavigationView = mSlideNavigationView

    override fun getTitleText() = audio.title.toString()

    override fun getFileType() = PaxFileType.AUDIO.requestType

    override fun getReviewCountView() = mReviewWordsCountTv as TextView

    override fun getDrawerLayout() = mSlideDrawerLayout

    override fun getViewPager() = mDocReadSlideViewPager

    /**
     * Keeps the fragment's comment count in step with local posts: "create" and "reply" add one,
     * "delete" subtracts one, and other actions or a missing readResponse or count change nothing.
     */
    override fun onCommentPosted(action: String?) {
        if (mAudioPlayFragment.readResponse != null && action != null) {
            when (action) {
                "create", "reply" -> {
                    mAudioPlayFragment.readResponse?.commentCount?.let {
                        mAudioPlayFragment.readResponse?.commentCount = it + 1
                    }
                }
                "delete" -> {
                    mAudioPlayFragment.readResponse?.commentCount?.let {
                        mAudioPlayFragment.readResponse?.commentCount = it - 1
                        // Clamps at zero, e.g. a count of 0 and a delete gives -1, which is reset
                        // to 0.
                        if (mAudioPlayFragment.readResponse?.commentCount ?: 0 < 0) {
                            mAudioPlayFragment.readResponse?.commentCount = 0
                        }
                    }
                }
            }
        }
    }

    /**
     * Created on first use with the audio's id, title and the AUDIO request type as arguments, so
     * audio must already be readable.
     */
    private val commentFragment: ReadCommentFragment by lazy {
        ReadCommentFragment().apply {
            arguments = Bundle().apply {
                putString("readId", audio.id)
                putString("readType", PaxFileType.AUDIO.requestType)
                putString("readTitle", audio.title)
            }
        }
    }

    override fun onWordListCleared() {
        // Rebinds every subtitle row after the word list is cleared; nothing happens while the
        // adapter is null.
        mAudioPlayFragment.subtitleAdapter?.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        // A back press first closes an open end drawer and only leaves the screen when the drawer
        // is closed.
        if (getDrawerLayout()?.isDrawerOpen(GravityCompat.END) == true) {
            getDrawerLayout()?.closeDrawer(GravityCompat.END)
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadBgColorChangeEvent(event: ReadBgColorChangeEvent) {
        if (DeviceHelper.isDarkMode()) return
        mMainContainer.setBackgroundColor(ReadFontUtils.readBackgroundColor)
        updateBarColors()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadMarkListUpdateEvent(event: ReadMarkListUpdateEvent) {
        // Only "create" events are handled. The count rises only while collectId is 0; setting it
        // to a nonzero value makes later create events skip the increment.
        if (event.type == "create") {
            setCollectIcon(mCollectBtn)

            if (audio.collectId == 0) {
                mCollectCount = mCollectCount + 1
                audio.collectId = 999
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports exposure on every resume; a null id or title is sent as the string "null".
        AnalysisTracker.checkSourceAndEvent(
            AnalysisCategory.DISCOVER,
            AnalysisEvent.DISCOVER_AUDIO_PLAY_ACTIVITY_EXPOSE,
            arrayListOf(audio.id.toString(), audio.title.toString())
        )
    }

    override fun onShareSucceeded(id: String?) {
        mAudioPlayFragment.let { fragment ->
            if (fragment.audio.id == id) {
                fragment.readResponse?.let { data ->
                    data.shareCount++

                    fragment.view?.findViewById<TextView>(R.id.mTv1)?.text = "${data.shareCount}"
                }
            }
        }
    }

    /**
     * Maps a tab index to an action: 0 clicks the appearance button, 1 shows the first drawer page
     * (the comments tab) and opens the drawer; other indexes do nothing.
     */
    class TabSelectAction(private val activity: AudioPlayWithSubtitleActivity) : Function2<Int, String?, Unit> {
        override fun invoke(index: Int, text: String?) {
            when (index) {
                0 -> {
                    activity.mAppearanceSettingBtn.performClick()
                }
                1 -> {
                    activity.mDocReadSlideViewPager.currentItem = 0
                    activity.mSlideDrawerLayout.openDrawer(GravityCompat.END)
                }
            }
        }
    }

    class LikeCallback(private val activity: AudioPlayWithSubtitleActivity) : Function1<BasicResponse, Unit> {

        override fun invoke(data: BasicResponse) {
            // A reply message of "like" shows the liked icon; any other message shows the unliked
            // one.
            ReadBaseActivity.setLikeIcon(activity.mLikeBtn, data.msg == "like")
        }
    }

    class LikeCoroutine(private val activity: AudioPlayWithSubtitleActivity) {

        suspend fun run() {
            // A null audio id is sent as an empty string.
            CommentController.commitDiscoverLike(
                activity.audio.id ?: "",
                PaxFileType.AUDIO.requestType,
                LikeCallback(activity)
            )
        }
    }

    class CollectCallback(private val activity: AudioPlayWithSubtitleActivity) : Function1<CreatePaxDocResponse, Unit> {

        override fun invoke(p1: CreatePaxDocResponse) {
            // Sets the collected icon and shows a success toast; the response fields are not read.
            activity.setCollectIcon(activity.mCollectBtn)

            ToastUtil.showToast(PaxApplication.instance.getString(R.string.collect_success), false)
        }
    }

    class CollectCoroutine(private val activity: AudioPlayWithSubtitleActivity) {

        suspend fun run() {
            PaxDocController.collectDiscover(
                PaxFileType.AUDIO.requestType,
                activity.audio.id(), activity.audio.title(),
                CollectCallback(activity)
            )
        }
    }
}
