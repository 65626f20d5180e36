/*
 * Shows one translation exam: it loads the exam, keeps only the listed mistake questions when in
 * mistake mode, and fills a list of parts plus a reference block holding each question and its
 * answer. The base class supplies the drawer, pager and indicator views through the overridden
 * getters, and the exam ids and mode flags used here. Reading preferences flow in through three
 * main-thread event handlers, which restyle the title, the hint, the list rows and the reference
 * block. initData fills mEntity and adapter; the handlers touch adapter only through safe calls.
 */
package com.mobile.shannon.pax.study.examination.translate

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ui.view.setVisible
import com.google.android.material.navigation.NavigationView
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
import com.mobile.shannon.pax.entity.exam.TranslateExamEntity
import com.mobile.shannon.pax.entity.exam.TranslateExamPartInfo
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.study.examination.ExamBaseActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TranslateExamActivity : ExamBaseActivity() {

    /**
     * Stays null until the exam query's callback runs, so updates before that do nothing to the
     * list.
     */
    var adapter: TranslateExamAdapter? = null

    override fun getPageName() = "真题翻译页"

    override fun getNavigationView(): NavigationView =
        findViewById(R.id.mSlideNavigationView)

    override fun getBackBtn(): ImageView =
        findViewById(R.id.mReviewWordsBtn)

    override fun getWordCountView(): TextView =
        findViewById(R.id.mReviewWordsCountTv)

    override fun getDrawerLayout(): DrawerLayout =
        findViewById(R.id.mSlideDrawerLayout)

    override fun getMenuBtn(): ImageView =
        findViewById(R.id.mSlideMenuBtn)

    override fun getViewPager(): ViewPager =
        findViewById(R.id.mDocReadSlideViewPager)

    override fun getMagicIndicator(): MagicIndicator =
        findViewById(R.id.mDocReadSlideViewIndicator)

    /**
     * Assigned only inside the initData callback; reading it before the query returns would throw.
     */
    lateinit var mEntity: TranslateExamEntity

    override fun getLayoutId() = R.layout.activity_translate_exam

    /**
     * Shows the loading dialog that the initData callback later dismisses, once all views are
     * filled.
     */
    override fun initViews() {
        super.initViews()
        DialogUtil.showLoading(this)
        updateTypefaces()
        updateTypefaces()
        // The reading background colour is applied only outside dark mode; in dark mode the
        // layout's own colours are kept.
        if (!DeviceHelper.isDarkMode()) {
            findViewById<LinearLayout>(R.id.mMainContainer).setBackgroundColor(ReadFontUtils.readBackgroundColor)
            updateBarColors()
        }

        // Each TranslateExamClickListener gets this activity and a distinct integer, here and on
        // the other buttons wired in initData.
        findViewById<ImageView>(R.id.mBackBtn).setOnClickListener(TranslateExamClickListener(this, 3))
        updateCompletedBtn(findViewById<ImageView>(R.id.mCompletedBtn))
        setupShareBtn(findViewById<ImageView>(R.id.mShareBtn))
    }

    override fun initData() {
        launch {
            StudyController.queryTranslateExam(examId, examInfo) { entity ->
                mEntity = entity.copy()
                // Without mistake ids, even in mistake mode, every question is kept.
                if (isMistakeMode) {
                    if (!mistakeIds.isNullOrEmpty()) {
                        // Keep only the questions whose indices are listed as mistakes
                        val list = ArrayList<TranslateExamPartInfo>()
                        // An index past the end is caught and skipped, so ids [0, 5] on three
                        // questions keep only question 0. If questions is null, every add throws,
                        // and questions becomes an empty list.
                        mistakeIds?.forEach { index ->
                            try {
                                list.add(mEntity.questions!![index])
                            } catch (e: Throwable) {
                            }
                        }
                        mEntity.questions = list
                    }
                }

                findViewById<ImageView>(R.id.mAppearanceSettingBtn).setOnClickListener(TranslateExamClickListener(this@TranslateExamActivity, 0))
                findViewById<GetWordTextView>(R.id.mTitleTv).text = mEntity.title
                mEntity.hint?.let { findViewById<QuickSandFontTextView>(R.id.mHintTv).text = mEntity.hint }

                val recyclerView = findViewById<RecyclerView>(R.id.mList)
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(this@TranslateExamActivity)
                // A null question list gives an empty adapter rather than a crash.
                adapter = TranslateExamAdapter(mEntity.questions ?: mutableListOf())
                recyclerView.adapter = adapter

                findViewById<Button>(R.id.mShowAnswerBtn).setOnClickListener(TranslateExamClickListener(this@TranslateExamActivity, 1))
                findViewById<ImageView>(R.id.mResetBtn).setOnClickListener(TranslateExamClickListener(this@TranslateExamActivity, 2))

                // Saved answers are matched by position, so they are only restored on the
                // unfiltered list, where positions still line up with the saved order.
                if (!isMistakeMode) {
                    FeatureFlags.getExamInputData(examInfo.tag, examInfo.id)?.let { data ->
                        data.inputData?.takeIf { it.isNotEmpty() }?.let { inputData ->
                            adapter?.let { adapter ->
                                inputData.takeIf { it.isNotEmpty() }?.let {
                                    // getOrNull leaves later parts blank when fewer answers were
                                    // saved: with three parts and two saved answers, the third
                                    // userAnswer is null.
                                    adapter.data.forEachIndexed { index, any ->
                                        (any as TranslateExamPartInfo).userAnswer = inputData.getOrNull(index)
                                    }
                                    // A full refresh is needed because every row's userAnswer may
                                    // have changed.
                                    adapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }

                // The exam body is shown only once the entity is known, so an empty layout is
                // never visible.
                setVisible(findViewById<NestedScrollView>(R.id.mExamContainer), true)
                // One reference view is inflated per remaining question and appended in order,
                // showing the question in mTv0 and the answer in mTv1. Each view starts with the
                // current font and size.
                mEntity.questions?.forEach { part ->
                    findViewById<LinearLayoutCompat>(R.id.mReferenceLayout).addView(View.inflate(this@TranslateExamActivity, R.layout.item_translate_answer_view, null).apply {
                        // mTv0
                        findViewById<GetWordTextView>(R.id.mTv0).run {
                            typeface = ReadFontUtils.createTypeface(null)
                            textSize = ReadFontUtils.readFontSize.toFloat()
                            text = part.question
                            // Word taps in the reference text open a translation dialog tagged
                            // with this exam's id and title and the type "exam".
                            WordTranslationDialogHelper.setupWordClickListeners(
                                this,
                                activity = this@TranslateExamActivity,
                                extras = Bundle().apply {
                                    putString("readId", examId)
                                    putString("readTitle", examTitle)
                                    putString("readType", "exam")
                                }
                            )
                        }

                        // mTv1
                        findViewById<GetWordTextView>(R.id.mTv1).run {
                            typeface = ReadFontUtils.createTypeface(null)
                            textSize = ReadFontUtils.readFontSize.toFloat()
                            text = part.answer
                            WordTranslationDialogHelper.setupWordClickListeners(
                                this,
                                activity = this@TranslateExamActivity,
                                extras = Bundle().apply {
                                    putString("readId", examId)
                                    putString("readTitle", examTitle)
                                    putString("readType", "exam")
                                }
                            )
                        }
                    })
                }

                DialogUtil.dismissLoading()
            }
        }
    }

    /**
     * The typeface is built once and shared by the title and the hint. The reference block goes
     * through applyFontRecursively, which also resets its text size.
     */
    fun updateTypefaces() {
        val typeface = ReadFontUtils.createTypeface(null)

        findViewById<GetWordTextView>(R.id.mTitleTv).apply {
            this.typeface = typeface
            // Fake bold is set again on every restyle, so the title stays bold whatever typeface
            // is chosen.
            this.paint.isFakeBoldText = true
        }

        findViewById<QuickSandFontTextView>(R.id.mHintTv).apply {
            this.typeface = typeface
        }

        // A full refresh rebinds every visible row.
        adapter?.notifyDataSetChanged()
        applyFontRecursively(findViewById<LinearLayoutCompat>(R.id.mReferenceLayout))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadBgColorChangeEvent(event: ReadBgColorChangeEvent) {
        if (!DeviceHelper.isDarkMode()) {
            findViewById<LinearLayout>(R.id.mMainContainer).setBackgroundColor(ReadFontUtils.readBackgroundColor)
            updateBarColors()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadFontSizeChangeEvent(event: ReadFontSizeChangeEvent) {
        val fontSize = ReadFontUtils.readFontSize.toFloat()

        findViewById<GetWordTextView>(R.id.mTitleTv).apply {
            // Sizes are kept relative to the reading size. At 16 the title gets 19 and the hint
            // 14; at 2 the hint stays 2, since 2 - 2 is not above zero.
            this.textSize = fontSize + 3
            this.paint.isFakeBoldText = true
        }

        findViewById<QuickSandFontTextView>(R.id.mHintTv).apply {
            this.textSize = if (fontSize - 2 > 0) fontSize - 2 else fontSize
        }

        adapter?.notifyDataSetChanged()
        applyFontRecursively(findViewById<LinearLayoutCompat>(R.id.mReferenceLayout))
    }


    /**
     * Walks the whole tree depth first and sets the reading typeface and size on every TextView,
     * including GetWordTextView. Views that are neither text nor groups are left alone, and a null
     * group is ignored.
     */
    fun applyFontRecursively(viewGroup: ViewGroup?) {
        if (viewGroup == null) return

        for (child in viewGroup.children) {
            // A TextView is never a ViewGroup, so the two branches never both apply. Each text
            // view gets its own createTypeface call.
            when (child) {
                is TextView -> {
                    // Standard TextView/EditText/Button handling
                    // Note: GetWordTextView is a TextView, so covered here.
                    child.typeface = ReadFontUtils.createTypeface(null)
                    child.textSize = ReadFontUtils.readFontSize.toFloat()
                }
                is ViewGroup -> {
                    applyFontRecursively(child)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadFontTypeChangeEvent(event: ReadFontTypeChangeEvent) {
        // A font change reuses the full restyle path, which also reapplies the current size to the
        // reference block.
        updateTypefaces()
    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume, not just the first showing, so returning to the screen counts
        // again.
        AnalysisTracker.report(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_CORRECTION_ACTIVITY_EXPOSE)
    }
}
