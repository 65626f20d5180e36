/*
 * Shows an exam listening screen for an Audio passed in the intent: a toolbar for that audio and
 * an AudioPlayWithSubtitleFragment that handles playback and subtitles. Toolbar buttons get
 * ListeningToolbarClickListener instances keyed by action ids. The slide-out drawer, pager,
 * indicator and word-count views that the ExamBaseActivity base asks for are looked up here by id.
 * Outside dark mode the main background follows the reading background colour, both when the views
 * are built and on every ReadBgColorChangeEvent. Open it through ListeningResourceLauncher so the
 * extras it reads are present.
 */
package com.mobile.shannon.pax.media.audioplay

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.entity.event.ReadBgColorChangeEvent
import com.mobile.shannon.pax.entity.exam.ExamInfo
import com.mobile.shannon.pax.entity.file.common.Audio
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.read.ReadDialogs.showAppearanceSettingDialogDefault
import com.mobile.shannon.pax.study.examination.ExamBaseActivity
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ListeningResourcePlayActivity : ExamBaseActivity() {

    private val pageName = "听力播放页"

    /**
     * Read on first use in initViews; the extra must hold a non-null Audio or the cast throws.
     */
    private val audioData by lazy { intent.getSerializableExtra("audio_data") as Audio }
    /**
     * Set inside the apply block while the fragment is created in initViews, before the
     * transaction commits; reading it earlier throws.
     */
    lateinit var audioPlayFragment: AudioPlayWithSubtitleFragment

    // 按选项序号执行对应操作
    val toolbarActionHandler = { actionId: Int, tabs: String ->
        when (actionId) {
            // Id 0 opens the appearance dialog and id 1 goes to page 1; the tabs argument is not
            // read and other ids do nothing.
            0 -> {
                showAppearanceSettingDialogDefault(this, true, false)
            }
            1 -> {
                navigateToPage(1)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_listening_res_play

    override fun initViews() {
        super.initViews()

        // In dark mode the layout's own background is left as it is.
        if (!DeviceHelper.isDarkMode()) {
            findViewById<ConstraintLayout>(R.id.mMainContainer).setBackgroundColor(ReadFontUtils.readBackgroundColor)
        }

        // 跳转返回按钮
        val backBtn = findViewById<ImageView>(R.id.mBackBtn)
        // The back, word-marking and more buttons get action ids 0, 1 and 2 in that order.
        backBtn.setOnClickListener(ListeningToolbarClickListener(this, 0))

        // 听力标题
        val titleTv = findViewById<QuickSandFontTextView>(R.id.mTitleTv)
        titleTv.text = audioData.title()

        // 重点词标记
        val markWordBtn = findViewById<ConstraintLayout>(R.id.mWordCategoryChooseBtn)
        markWordBtn.setOnClickListener(ListeningToolbarClickListener(this, 1))

        // 更多按钮
        val addBtn = findViewById<ImageView>(R.id.mMoreBtn)
        addBtn.setOnClickListener(ListeningToolbarClickListener(this, 2))

        // 完成按钮
        val completedBtn = findViewById<ImageView>(R.id.mCompletedBtn)
        updateCompletedBtn(completedBtn)

        // 分享按钮
        val shareBtn = findViewById<ImageView>(R.id.mShareBtn)
        setupShareBtn(shareBtn)

        // 音频播放
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.mAudioPlayContainer,
                AudioPlayWithSubtitleFragment.newInstance(audioData, "english_listen").apply {
                    audioPlayFragment = this
                }
            )
            .commit()
    }

    /**
     * Everything this screen shows comes from the intent extra, so nothing is loaded here.
     */
    override fun initData() { }

    override fun getPageName(): String = pageName

    /**
     * 右侧滑出的菜单栏
     */
    override fun getNavigationView(): NavigationView? {
        return findViewById(R.id.mSlideNavigationView)
    }

    /**
     * 待复习词汇的个数
     */
    override fun getWordCountView(): TextView? {
        return findViewById(R.id.mReviewWordsCountTv)
    }

    override fun getDrawerLayout(): DrawerLayout? {
        return findViewById(R.id.mSlideDrawerLayout)
    }

    override fun getViewPager(): ViewPager? {
        return findViewById(R.id.mDocReadSlideViewPager)
    }

    override fun getMagicIndicator(): MagicIndicator? {
        return findViewById(R.id.mDocReadSlideViewIndicator)
    }

    override fun onBackPressed() {
        // An open right-side drawer is closed first, so leaving the screen then takes a second
        // back press.
        if (getDrawerLayout()?.isDrawerOpen(Gravity.END) == true) {
            getDrawerLayout()?.closeDrawer(Gravity.END)
        } else {
            super.onBackPressed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadBgColorChangeEvent(event: ReadBgColorChangeEvent) {
        // Same dark-mode rule as initViews: the event is ignored, so the dark background stays.
        if (DeviceHelper.isDarkMode()) return
        // 更新背景色
        findViewById<ConstraintLayout>(R.id.mMainContainer).setBackgroundColor(ReadFontUtils.readBackgroundColor)

        updateBarColors()
    }

    class ListeningResourceLauncher {
        companion object {
            /**
             * audioData is nullable here, but the activity casts the extra to a non-null Audio, so
             * callers must pass one.
             */
            fun start(context: Context, audioData: Audio?, examInfo: ExamInfo) {
                val intent = Intent(context, ListeningResourcePlayActivity::class.java)
                intent.putExtra("audio_data", audioData)
                intent.putExtra("exam_info", examInfo)
                context.startActivity(intent)
            }
        }
    }
}
