/*
 * Shows one reading-comprehension exam: a passage with tappable words and optional underlined
 * sentences, plus a swipeable pager of multiple-choice questions with a row of progress indicators
 * above it. initViews shows a loading dialog, and initData then fetches the exam through
 * StudyController; the callback fills every view, builds the question pager and indicators,
 * restores saved answers, and finally reveals the containers and closes the dialog. In mistake
 * mode only the listed questions are kept, and answers are neither restored nor saved. EventBus
 * handlers keep indicators and stored answers in step with each choice, and reapply background,
 * font size and typeface when reading settings change.
 */
package com.mobile.shannon.pax.study.examination.readingcomprehension

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationView
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.ReadBgColorChangeEvent
import com.mobile.shannon.pax.entity.event.ReadFontSizeChangeEvent
import com.mobile.shannon.pax.entity.event.ReadFontTypeChangeEvent
import com.mobile.shannon.pax.entity.exam.ExamInputData
import com.mobile.shannon.pax.entity.exam.MultipleChoiceQuestionEntity
import com.mobile.shannon.pax.entity.exam.QuestionChoiceSelectedEvent
import com.mobile.shannon.pax.entity.exam.QuestionIndicatorInfo
import com.mobile.shannon.pax.entity.exam.ReadingComprehensionEntity
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.read.guide.ReadGuideActivity
import com.mobile.shannon.pax.study.ImagePreviewClickListener
import com.mobile.shannon.pax.study.examination.ExamBaseActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.BottomSheetBehavior1
import app.ui.view.setBold
import app.ui.view.setVisible
import kotlinx.android.synthetic.main.activity_reading_comprehension.*
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReadingComprehensionActivity : ExamBaseActivity() {

    companion object {
        const val defaultIndex = 0
    }

    override fun getPageName() = "阅读理解页"

    override fun getLayoutId(): Int = R.layout.activity_reading_comprehension

    /**
     * These four lateinit fields are only assigned inside the initData callback, so reading them
     * before the exam has loaded throws UninitializedPropertyAccessException; that is why several
     * methods check isInitialized first.
     */
    lateinit var mReadingComprehensionEntity: ReadingComprehensionEntity
    lateinit var questionPagerAdapter: ReadingComprehensionQuestionPagerAdapter
    lateinit var mIndicatorInfoList: ArrayList<QuestionIndicatorInfo>
    lateinit var mIndicatorListAdapter: QuestionIndicatorAdapter

    /**
     * These overrides give the base exam activity the views from this layout that it needs for its
     * drawer, back button, word count and slide pager.
     */
    override fun getNavigationView(): NavigationView = mSlideNavigationView

    override fun getBackBtn(): ImageView = mReviewWordsBtn

    override fun getWordCountView(): TextView = mReviewWordsCountTv

    override fun getDrawerLayout(): DrawerLayout = mSlideDrawerLayout

    override fun getMenuBtn(): ImageView = mSlideMenuBtn

    override fun getViewPager(): ViewPager = mDocReadSlideViewPager

    override fun getMagicIndicator(): MagicIndicator = mDocReadSlideViewIndicator

    override fun initData() {
        launch {
            StudyController.queryReadingComprehension(examId, examInfo) {
                // The filtered question list is assigned to this copy, while the title, content
                // and hint below are read from the callback value it.
                mReadingComprehensionEntity = it.copy()

                // 错题模式下只保留错题
                if (isMistakeMode) {
                    mistakeIds?.let { mistakeIds ->
                        if (mistakeIds.isNotEmpty()) {
                            mReadingComprehensionEntity.questions = ArrayList<MultipleChoiceQuestionEntity>().apply {
                                mistakeIds.forEach { mistakeId ->
                                    kotlin.runCatching {
                                        // mistakeIds are positions in the fetched question list.
                                        // runCatching skips any position that is out of range or
                                        // has no list, and a repeated id adds the same question
                                        // twice. For example, ids [2, 0] on five questions keep
                                        // questions 2 and 0, in that order.
                                        add(mReadingComprehensionEntity.questions!![mistakeId])
                                    }
                                }
                            }
                        }
                    }
                }

                // 首次阅读时展示引导页
                SharedPrefsManager.initBizPrefs()
                // The guide opens only while this stored flag is true. It is written back as false
                // right after, so the guide shows once per install of these preferences.
                val isReadFirst = SharedPrefsManager.bizPrefs.getBoolean("COMPREHENSION_FIRST_READ")
                if (isReadFirst) {
                    startActivity(Intent(this@ReadingComprehensionActivity, ReadGuideActivity::class.java))
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    SharedPrefsManager.initBizPrefs()
                    SharedPrefsManager.bizPrefs.putAndApply(false, "COMPREHENSION_FIRST_READ")
                }

                // 更新界面
                updateFontSize()
                updateTypeface()

                // 初始化正文标题内容
                mTitleTv.text = it.getTitle()
                // Each word listener gets the exam id, title and the type "exam" in a Bundle, so a
                // looked-up word is tied to this exam.
                WordTranslationDialogHelper.setupWordClickListeners(mTitleTv, this@ReadingComprehensionActivity, null, Bundle().apply {
                    putString("readId", examId)
                    putString("readTitle", examTitle)
                    putString("readType", "exam")
                })
                mContentTv.apply {
                    text = it.content
                    WordTranslationDialogHelper.setupWordClickListeners(this, this@ReadingComprehensionActivity, null, Bundle().apply {
                        putString("readId", examId)
                        putString("readTitle", examTitle)
                        putString("readType", "exam")
                    })
                    // Each underlined sentence becomes a (start_index, end_index) pair. The pairs
                    // are stored in underlineRanges before applyUnderlines runs.
                    it.underline_sentence_index?.takeIf { it.isNotEmpty() }?.let { sentenceList ->
                        val sentenceIndexList = sentenceList.map { sentence -> Pair(sentence.start_index, sentence.end_index) }
                        if (sentenceIndexList.isEmpty()) {
                            underlineRanges = null
                            underlineSpans.forEach { style ->
                                spannableText!!.removeSpan(style)
                            }
                            applyUnderlines()
                        } else {
                            underlineRanges = sentenceIndexList
                            applyUnderlines()
                        }
                    }
                }

                it.hint?.let {
                    mHintTv.text = it
                }

                // 重置按钮
                mResetBtn.setOnClickListener(ReadingComprehensionClickListener(this@ReadingComprehensionActivity, 1))

                // 外观设置按钮
                mAppearanceSettingBtn.setOnClickListener(ReadingComprehensionClickListener(this@ReadingComprehensionActivity, 2))

                // 显示答案按钮
                mShowAnswerBtn.apply {
                    text = PaxApplication.appContext.getString(R.string.show_answer)
                    setOnClickListener(ImagePreviewClickListener(4, this@ReadingComprehensionActivity, this))
                }

                // 初始化问题指示器
                mIndicatorList.apply {
                    layoutManager =
                        LinearLayoutManager(this@ReadingComprehensionActivity, LinearLayoutManager.HORIZONTAL, false)
                    // Builds one indicator per question, marked selected where its index equals
                    // the pager's current item. No indicators are built when questions is null.
                    mIndicatorInfoList = arrayListOf<QuestionIndicatorInfo>().apply {
                        mReadingComprehensionEntity.questions?.forEachIndexed { index, _ ->
                            add(QuestionIndicatorInfo(isSelected = index == mQuestionViewPager.currentItem))
                        }
                    }
                    mIndicatorListAdapter = QuestionIndicatorAdapter(mIndicatorInfoList)
                    adapter = mIndicatorListAdapter
                }

                // 初始化普通问题部分
                if (!mReadingComprehensionEntity.questions.isNullOrEmpty()) {
                    mQuestionViewPager.apply {
                        val containerParams = mExamContainer.layoutParams
                        // require throws IllegalArgumentException unless the exam container sits
                        // in a CoordinatorLayout with a BottomSheetBehavior1. The behavior then
                        // gets this pager through mViewPager.
                        require(containerParams is CoordinatorLayout.LayoutParams) { "The view is not a child of CoordinatorLayout" }
                        val behavior = containerParams.behavior
                        require(behavior is BottomSheetBehavior1<*>) { "The view is not associated with BottomSheetBehavior" }
                        behavior.mViewPager = this

                        registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                            override fun onPageSelected(position: Int) {
                                super.onPageSelected(position)
                                // Only the indicator at the new position stays selected. For
                                // example, selecting page 2 of four gives false, false, true,
                                // false.
                                mIndicatorInfoList.forEachIndexed { index, questionIndicatorInfo ->
                                    questionIndicatorInfo.isSelected = index == position
                                    mIndicatorListAdapter.notifyDataSetChanged()
                                }
                            }
                        })

                        // Keeps up to ten pages on each side alive, so the adapter's fragments
                        // collection holds more of the questions for answer restore and save.
                        offscreenPageLimit = 10
                        (getChildAt(0) as RecyclerView).apply {
                            questionPagerAdapter = ReadingComprehensionQuestionPagerAdapter(
                                this@ReadingComprehensionActivity,
                                mReadingComprehensionEntity.questions!!
                            )
                            questionPagerAdapter.answerTypesListener = MistakesResultLambda(this@ReadingComprehensionActivity)
                            adapter = questionPagerAdapter
                        }
                    }
                }

                // Saved answers are stored by position in the full question list, but mistake mode
                // filters that list, so restore and save are both skipped there.
                if (!isMistakeMode) {
                    // 加载选择答案
                    FeatureFlags.getExamInputData(examInfo.tag, examInfo.id)?.let { examInputData ->
                        if (!examInputData.inputData.isNullOrEmpty()) {
                            if (this@ReadingComprehensionActivity::questionPagerAdapter.isInitialized) {
                                questionPagerAdapter.run {
                                    val fragments = fragments
                                    if (!examInputData.inputData.isNullOrEmpty()) {
                                        for (index in 0 until fragments.size()) {
                                            val key = fragments.keyAt(index)
                                            val value = fragments.valueAt(index)
                                            kotlin.runCatching {
                                                // key is the fragment's position in the pager.
                                                // runCatching skips fragments whose position is past
                                                // the end of the saved list.
                                                value.userAnswer = examInputData.inputData[key]
                                            }
                                        }
                                    }
                                }
                            }

                            kotlin.runCatching {
                                mIndicatorInfoList[0].isSelected = true

                                // Only non-blank saved answers change an indicator. For example,
                                // saved ["A", "", "C"] with answers A, B, D gives RIGHT for
                                // question 0, leaves question 1 unchanged and gives ERROR for
                                // question 2.
                                mIndicatorInfoList.forEachIndexed { index, questionIndicatorInfo ->
                                    if (examInputData.inputData[index].isNotBlank()) {
                                        questionIndicatorInfo.type =
                                            if (examInputData.inputData[index] == mReadingComprehensionEntity.questions!![index].answer)
                                                "QUESTION_INDICATOR_RIGHT"
                                            else
                                                "QUESTION_INDICATOR_ERROR"
                                    }
                                }

                                mIndicatorListAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }

                // The content and question containers appear only now, after every view has been
                // filled, and the dialog from initViews is closed at the same point.
                mExamContainer0.setVisible(true)
                mExamContainer.setVisible(true)
                DialogUtil.dismissLoading()
            }
        }
    }

    override fun initViews() {
        super.initViews()

        // This loading dialog stays open until the initData callback dismisses it.
        DialogUtil.showLoading(this)

        // 更新背景颜色
        updateBgColor()

        // 返回按钮
        mBackBtn.setOnClickListener(ReadingComprehensionClickListener(this@ReadingComprehensionActivity, 0))

        updateCompletedBtn(mCompletedBtn)
        setupShareBtn(mShareBtn)
    }

    private fun updateBgColor() {
        // In dark mode the custom reading background is not applied, so the theme's colors stay.
        if (DeviceHelper.isDarkMode()) {
            return
        }

        mMainContainer.setBackgroundColor(ReadFontUtils.getReadBackgroundColor())
        mContentContainer.setBackgroundColor(ReadFontUtils.getReadBackgroundColor())
        updateBarColors()
    }

    private fun updateTypeface() {
        val targetTypeface = ReadFontUtils.createTypeface(null)
        mTitleTv.apply {
            typeface = targetTypeface
            paint.setFakeBoldText(true)
        }
        mContentTv.apply {
            typeface = targetTypeface
        }
        mHintTv.typeface = targetTypeface
        if (this::questionPagerAdapter.isInitialized) {
            questionPagerAdapter.applyTextAppearance()
        }
    }

    private fun updateFontSize() {
        val fontSize = ReadFontUtils.readFontSize
        mTitleTv.apply {
            // The title is 3 units larger than the reading size, and the hint is 2 units smaller
            // when the size is above 2. For example, size 16 gives title 19, content 16 and hint
            // 14, while size 2 leaves the hint at 2.
            textSize = fontSize.toFloat() + 3
            setBold()
        }
        mContentTv.apply {
            textSize = fontSize.toFloat()
        }
        mHintTv.textSize = fontSize.toFloat() - if (fontSize - 2 > 0) 2 else 0
        // The question pages are restyled only once the pager adapter exists, so events that
        // arrive before loading only change the passage views.
        if (this::questionPagerAdapter.isInitialized) {
            questionPagerAdapter.applyTextAppearance()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveQuestionChoiceSelectedEvent(event: QuestionChoiceSelectedEvent) {
        // 更新指示器状态
        if (this::questionPagerAdapter.isInitialized) {
            // The adapter recomputes each indicator's type from the current choices before the row
            // is redrawn.
            questionPagerAdapter.updateIndicatorTypes(mIndicatorInfoList)
        }
        mIndicatorListAdapter.notifyDataSetChanged()
        if (!isMistakeMode) {
            FeatureFlags.saveExamInputData(
                examInfo.tag,
                examInfo.id,
                ExamInputData(
                    examInfo.tag,
                    examInfo.id,
                    if (this::questionPagerAdapter.isInitialized) {
                        // Stores one entry per fragment the adapter holds, in key order, with ""
                        // for a question not answered yet. For example, three pages with choices
                        // A, none and C give ["A", "", "C"]. If the adapter does not exist yet,
                        // null is saved as the input list.
                        ArrayList<String>().apply {
                            questionPagerAdapter.fragments.run {
                                for (i in 0 until size()) {
                                    val key = keyAt(i)
                                    add(valueAt(i).mAdapter.selectedAnswer ?: "")
                                }
                            }
                        }
                    } else null
                )
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadBgColorChangeEvent(event: ReadBgColorChangeEvent) {
        // The background, font size and typeface handlers each rerun the same update used at load
        // time, so a settings change applies while this page is open.
        updateBgColor()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadFontSizeChangeEvent(event: ReadFontSizeChangeEvent) {
        updateFontSize()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadFontTypeChangeEvent(event: ReadFontTypeChangeEvent) {
        updateTypeface()
    }

    override fun onResume() {
        super.onResume()

        // The exposure event is sent on every resume, not only when the page is first created.
        AnalysisTracker.checkSourceAndEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_COMPREHENSION_ACTIVITY_EXPOSE)
    }
}
