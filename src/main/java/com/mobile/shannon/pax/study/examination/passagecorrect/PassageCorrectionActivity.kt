/*
 * Runs a passage-correction exam screen. initViews shows a loading dialog, which the passage query
 * callback in initData dismisses once it has filled the title, hint, list adapter and button
 * listeners and revealed the exam container. In mistake mode, nodes outside the mistake indices
 * are reset to an unanswered state. Otherwise the saved per-node corrections are restored into the
 * adapter, and saveUserInput writes them back. EventBus subscribers reapply the background colour,
 * font size and typeface when the reading appearance changes.
 */
package com.mobile.shannon.pax.study.examination.passagecorrect

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import app.ui.view.setBold
import app.ui.view.setVisible
import com.google.android.material.navigation.NavigationView
import com.mobile.shannon.base.utils.SharedPrefsManager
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
import com.mobile.shannon.pax.entity.exam.PassageCorrectionEntity
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.read.guide.ReadGuideActivity
import com.mobile.shannon.pax.study.examination.ExamBaseActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.android.synthetic.main.activity_passage_correction.*
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PassageCorrectionActivity : ExamBaseActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val pageTitle = "短文改错页"

    /**
     * Assigned only inside the query callback, so reading it before the data arrives throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mEntity: PassageCorrectionEntity

    /**
     * Stays null until the callback builds it, so the font handlers and saveUserInput do nothing
     * to the list before the data loads.
     */
    var mAdapter: PassageCorrectionAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_passage_correction
    }

    override fun initData() {
        /* Get data async. */
        launch {
            StudyController.queryPassageCorrection(examId, examInfo) {
                mEntity = it.copy()
                if (isMistakeMode) {
                    // An empty or null mistakeIds leaves every node as loaded.
                    if (!mistakeIds.isNullOrEmpty()) {
                        // mistakeIds holds node positions. Each other node gets correctIndex -2,
                        // and if it had an answer (correctIndex ≥ 0 with corrections) its content
                        // becomes the first correction. For example, mistakeIds [1] over three
                        // nodes resets nodes 0 and 2.
                        mEntity.nodes?.forEachIndexed { index, node ->
                            if (mistakeIds?.contains(index) != true) {
                                // 将不是错题的题设置为不作答
                                if (node.correctIndex >= 0 && !node.corrections.isNullOrEmpty()) {
                                    node.content = node.corrections!![0]
                                }
                                node.correctIndex = -2
                            }
                        }
                    }
                }

                SharedPrefsManager.initBizPrefs()
                // The guide opens only while this flag is true, and the flag is then written
                // false, so it shows once.
                if (SharedPrefsManager.prefsAccessor.getBoolean("PASSAGE_CORRECTION_FIRST_READ")) {
                    startActivity(Intent(this@PassageCorrectionActivity, ReadGuideActivity::class.java))
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

                    SharedPrefsManager.initBizPrefs()
                    SharedPrefsManager.prefsAccessor.putAndApply(
                        false, "PASSAGE_CORRECTION_FIRST_READ")
                }

                // The integer tells PassageCorrectionClickListener which button it serves: 0 back,
                // 1 appearance, 2 show answer and 3 reset.
                mAppearanceSettingBtn.setOnClickListener(
                    PassageCorrectionClickListener(
                        this@PassageCorrectionActivity,
                        1
                    )
                )
                mTitleTv.text = mEntity.title
                if (mEntity.hint != null) {
                    mHintTv.text = mEntity.hint
                }

                mList.setHasFixedSize(true)
                mList.layoutManager = LinearLayoutManager(this@PassageCorrectionActivity)
                mAdapter =
                    PassageCorrectionAdapter(
                        mEntity.nodes ?: emptyList()
                    )
                mList.adapter = mAdapter

                mShowAnswerBtn.setOnClickListener(
                    PassageCorrectionClickListener(
                        this@PassageCorrectionActivity,
                        2
                    )
                )
                mResetBtn.setOnClickListener(
                    PassageCorrectionClickListener(
                        this@PassageCorrectionActivity,
                        3
                    )
                )

                // 不是错题进来的要加载保存的输入内容
                if (!isMistakeMode) {
                    // Saved input is keyed by the exam's tag and id, the same keys saveUserInput
                    // writes with.
                    FeatureFlags.getExamInputData(examInfo.tag, examInfo.id)?.let { examInputData ->
                        if (!examInputData.inputData.isNullOrEmpty()) {

                            mAdapter?.let { adapter ->
                                examInputData.inputData?.let { inputData ->
                                    if (inputData.isNotEmpty()) {
                                        // Node i takes inputData[i]. A shorter saved list throws,
                                        // and the catch sets the remaining nodes to null. For
                                        // example, 5 nodes with 3 saved strings leave nodes 3 and
                                        // 4 empty.
                                        adapter.data.forEachIndexed { index, item ->
                                            item.userCorrection = try {
                                                inputData[index]
                                            } catch (e: Throwable) {
                                                null
                                            }
                                        }
                                        adapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                }

                // The container is revealed only after the adapter and any restored input are in
                // place.
                mExamContainer.setVisible(true)

                DialogUtil.dismissLoading()
            }
        }
    }

    override fun initViews() {
        super.initViews()
        DialogUtil.showLoading(this)

        // In dark mode the reading background is not applied, so the default theme colours stay.
        if (!DeviceHelper.isDarkMode()) {
            mMainContainer.setBackgroundColor(ReadFontUtils.getReadBackgroundColor())
            updateBarColors()
        }

        mBackBtn.setOnClickListener(
            PassageCorrectionClickListener(
                this,
                0
            )
        )
        updateCompletedBtn(mCompletedBtn)
        setupShareBtn(mShareBtn)
    }

    override fun getPageName(): String {
        return pageTitle
    }

    override fun getNavigationView(): NavigationView {
        return mSlideNavigationView
    }

    override fun getBackBtn(): ImageView {
        return mReviewWordsBtn
    }

    override fun getWordCountView(): TextView {
        return mReviewWordsCountTv
    }

    override fun getDrawerLayout(): DrawerLayout {
        return mSlideDrawerLayout
    }

    override fun getMenuBtn(): ImageView {
        return mSlideMenuBtn
    }

    override fun getViewPager(): ViewPager {
        return mDocReadSlideViewPager
    }

    override fun getMagicIndicator(): MagicIndicator {
        return mDocReadSlideViewIndicator
    }

    /**
     * Returns early in mistake mode, so the reset nodes never overwrite the saved answers. A null
     * correction is saved as "" so list positions stay aligned with node indices. If there is no
     * adapter, the input list passed is null.
     */
    fun saveUserInput() {
        if (isMistakeMode) {
            return
        }

        FeatureFlags.saveExamInputData(
            examInfo.tag,
            examInfo.id,
            ExamInputData(
                examInfo.tag,
                examInfo.id,
                mAdapter?.let { adapter ->
                    arrayListOf<String>().apply {
                        adapter.data.forEach {
                            add(it.userCorrection ?: "")
                        }
                    }
                })
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onReceiveReadBgColorChangeEvent(event: ReadBgColorChangeEvent) {
        // Uses the same dark-mode rule as initViews.
        if (!DeviceHelper.isDarkMode()) {
            mMainContainer.setBackgroundColor(ReadFontUtils.getReadBackgroundColor())
            updateBarColors()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onReceiveReadFontSizeChangeEvent(event: ReadFontSizeChangeEvent) {
        val fontSize = ReadFontUtils.readFontSize.toFloat()
        // The title is 3 larger than the reading size. For example, size 16 gives title 19 and
        // hint 14.
        mTitleTv.textSize = fontSize + 3
        mTitleTv.setBold()
        // The hint shrinks by 2 only while that stays positive. For example, size 2 keeps the hint
        // at 2.
        mHintTv.textSize = if (fontSize - 2 > 0) (fontSize - 2).toFloat() else fontSize
        // Rebinds the rows so the list items can pick up the new size.
        mAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onReceiveReadFontTypeChangeEvent(event: ReadFontTypeChangeEvent) {
        // One typeface is shared by the title and hint. Fake bold keeps the title looking bold
        // under the new face.
        val tf = ReadFontUtils.createTypeface(null)
        mTitleTv.typeface = tf
        mTitleTv.paint.isFakeBoldText = true
        mHintTv.typeface = tf
        mAdapter?.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()

        arrayListOf(examTitle, examId)
        AnalysisTracker.checkSourceAndEvent(
            AnalysisCategory.DISCOVER,
            AnalysisEvent.DISCOVER_CORRECTION_ACTIVITY_EXPOSE
        )
    }
}
