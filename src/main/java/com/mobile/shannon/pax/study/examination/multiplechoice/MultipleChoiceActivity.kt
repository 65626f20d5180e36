/*
 * Shows one multiple-choice exam and keeps the learner's picks. initViews shows a loading dialog
 * and applies the reading background. The load callback in initData then trims the questions in
 * mistake mode, builds the question list, wires the buttons, restores saved answers and finally
 * reveals the exam and dismisses the loading dialog. Main-thread EventBus handlers save every pick
 * and restyle the title, hint and rows when reading settings change. Until that callback runs,
 * adapter is null, so the handlers reach it only through safe calls.
 */
package com.mobile.shannon.pax.study.examination.multiplechoice

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.google.android.material.navigation.NavigationView
import com.mobile.shannon.base.utils.SharedPrefsManager as BizPrefs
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
import com.mobile.shannon.pax.entity.exam.MultipleChoiceEntity
import com.mobile.shannon.pax.entity.exam.MultipleChoiceQuestionEntity
import com.mobile.shannon.pax.entity.exam.QuestionChoiceSelectedEvent
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.read.guide.ReadGuideActivity
import com.mobile.shannon.pax.study.examination.ExamBaseActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil

import kotlinx.android.synthetic.main.activity_multiple_choice.*

import net.lucode.hackware.magicindicator.MagicIndicator

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlinx.coroutines.launch

import app.ui.view.setBold
import app.ui.view.setVisible

class MultipleChoiceActivity : ExamBaseActivity() {

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Assigned only inside the load callback; isAdapterReady and the event handlers depend on it
     * being null before then.
     */
    var adapter: MultipleChoiceQuestionAdapter? = null

    /**
     * Assigned at the start of the load callback, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mEntity: MultipleChoiceEntity

    override fun getPageName(): String =
        "单项选择题页"

    override fun getLayoutId() = R.layout.activity_multiple_choice

    override fun initData() {
        launch {
            StudyController.queryMultipleChoice(examId, examInfo) {
                mEntity = it.copy()

                // Mistake mode
                if (isMistakeMode) {
                    // A null or empty id list leaves the full question list in place.
                    mistakeIds?.let { ids ->
                        if (ids.isNotEmpty()) {
                            mEntity.apply {
                                // Keeps questions in id order, so ids [4, 1] give question 4 then
                                // question 1, and a repeated id adds its question twice.
                                val newQuestions = ArrayList<MultipleChoiceQuestionEntity>()
                                for (index in ids) {
                                    try {
                                        // An index out of range, or null questions, throws here,
                                        // and that id is dropped from the new list.
                                        val q = questions!![index]
                                        newQuestions.add(q)
                                    } catch (e: Throwable) {
                                    }
                                }
                                questions = newQuestions
                            }
                        }
                    }
                }

                BizPrefs.initBizPrefs()
                // The guide opens only while this flag is true; writing false afterwards means
                // later visits skip it.
                if (BizPrefs.bizPrefs.getBoolean("MULTIPLE_CHOICE_FIRST_READ")) {
                    // First read MultipleChoiceActivity, show introduction
                    startActivity(Intent(this@MultipleChoiceActivity, ReadGuideActivity::class.java))
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    BizPrefs.initBizPrefs()
                    BizPrefs.bizPrefs.putAndApply(false, "MULTIPLE_CHOICE_FIRST_READ")
                }

                // Each button gets an ExamButtonClickListener with its own integer code, and that
                // code alone sets the buttons apart.
                mAppearanceSettingBtn.setOnClickListener(ExamButtonClickListener(this@MultipleChoiceActivity, 1))

                mTitleTv.setText(mEntity.title)
                mEntity.hint?.let {
                    mHintTv.setText(it)
                }

                // Init recycler view
                mList.setHasFixedSize(true)
                mList.layoutManager = LinearLayoutManager(this@MultipleChoiceActivity)
                // Null questions give an empty list rather than a crash.
                val a = MultipleChoiceQuestionAdapter(mEntity.questions ?: mutableListOf())
                adapter = a
                a.answersListener = ChoiceListCallback(this@MultipleChoiceActivity)
                mList.adapter = a

                // Add click event
                mShowAnswerBtn.setOnClickListener(ExamButtonClickListener(this@MultipleChoiceActivity, 2))
                mResetBtn.setOnClickListener(ExamButtonClickListener(this@MultipleChoiceActivity, 3))

                // Get last inputs
                if (!isMistakeMode) {
                    val lastInputs = FeatureFlags.getExamInputData(examInfo.tag, examInfo.id)
                    if (lastInputs?.inputData.isNullOrEmpty().not()) {
                        adapter?.updateMyLastAnswers(lastInputs?.inputData)
                    }
                }

                // Shown only after the data is bound, so the user never sees an empty exam.
                mExamContainer.setVisible(true)
                DialogUtil.dismissLoading()
            }
        }
    }

    override fun initViews() {
        super.initViews()
        DialogUtil.showLoading(this)
        // In dark mode the reading background colour is not applied and the bars keep their theme
        // colours.
        if (DeviceHelper.isDarkMode().not()) {
            mMainContainer.setBackgroundColor(ReadFontUtils.readBackgroundColor)
            updateBarColors()
        }

        mBackBtn.setOnClickListener(ExamButtonClickListener(this@MultipleChoiceActivity, 0))
        updateCompletedBtn(mCompletedBtn)
        setupShareBtn(mShareBtn)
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveQuestionChoiceSelectedEvent(event: QuestionChoiceSelectedEvent) {
        // In mistake mode nothing is saved, so the stored full-exam answers stay intact.
        if (isMistakeMode.not()) {
            // Collect the selected answer of every question, empty when none
            val selectedAnswers = adapter?.let { questionAdapter ->
                val answers = ArrayList<String>()
                // Gives one entry per question position, with "" for an unanswered question or a
                // missing item adapter. For example, three questions with only the second answered
                // give ["", "B", ""]. If adapter is still null, null is saved.
                questionAdapter.data.forEachIndexed { index, _ ->
                    val answer = try {
                        questionAdapter.itemAdapters[index].selectedAnswer ?: ""
                    } catch (e: Throwable) {
                        ""
                    }
                    answers.add(answer)
                }
                answers
            }
            FeatureFlags.saveExamInputData(examInfo.tag, examInfo.id,
                ExamInputData(examInfo.tag, examInfo.id, selectedAnswers))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadBgColorChangeEvent(event: ReadBgColorChangeEvent) {
        if (DeviceHelper.isDarkMode().not()) {
            mMainContainer.setBackgroundColor(ReadFontUtils.readBackgroundColor)
            updateBarColors()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadFontSizeChangeEvent(event: ReadFontSizeChangeEvent) {
        val fontSize = ReadFontUtils.readFontSize.toFloat()
        // The title is set 3 larger than the reading size; for example, a reading size of 16 gives
        // 19.
        mTitleTv.setTextSize(fontSize + 3)
        mTitleTv.setBold()
        // The hint is 2 smaller unless that would be zero or less: size 16 gives 14, but size 2
        // stays 2.
        mHintTv.setTextSize(if (fontSize - 2 > 0) fontSize - 2 else fontSize)
        // Rebinding reruns convert in the item adapters, which read the reading size and typeface
        // afresh.
        adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadFontTypeChangeEvent(event: ReadFontTypeChangeEvent) {
        val typeface = ReadFontUtils.createTypeface(null)
        mTitleTv.typeface = typeface
        // The new typeface replaces any bold face, so boldness is restored through the paint flag.
        mTitleTv.paint.isFakeBoldText = true
        mHintTv.typeface = typeface
        adapter?.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        listOf(examTitle, examId)
        // Reports the exposure event on every resume, not just the first.
        AnalysisTracker.checkSourceAndEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_MULTIPLE_CHOICE_ACTIVITY_EXPOSE)
    }

    /** The question list is built once the exam has loaded. */
    fun isAdapterReady() = adapter != null
}
