/*
 * Runs a banked cloze exercise: it loads the cloze from StudyController, fills the passage, choice
 * list, hint and analysis views, and lets the user fill each blank from a bottom-sheet word
 * picker. initData drives the flow: filterAnswers trims the entity in mistake mode, then
 * setupViews binds the views, and only after that loadSavedInput writes stored answers back into
 * the displayed text. mMyAnswers holds one string per blank and is shared by the picker dialog,
 * reset, and save/load through UserPreferences. Reading appearance changes arrive as EventBus
 * events and are applied on the main thread.
 */
package com.mobile.shannon.pax.study.examination.cloze

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import app.ui.view.setBold
import app.ui.view.setVisible
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.ReadBgColorChangeEvent
import com.mobile.shannon.pax.entity.event.ReadFontSizeChangeEvent
import com.mobile.shannon.pax.entity.event.ReadFontTypeChangeEvent
import com.mobile.shannon.pax.entity.exam.ClozeEntity
import com.mobile.shannon.pax.entity.exam.ExamInputData
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.read.guide.ReadGuideActivity
import com.mobile.shannon.pax.study.ImagePreviewClickListener
import com.mobile.shannon.pax.study.examination.ExamBaseActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_banked_cloze.*
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses can reuse this screen by overriding getClozeType, getChoices, buildChoicesText or
 * showChoiceDialog.
 */
open class BankedClozeActivity : ExamBaseActivity() {

    private val pageTitle: String = "选词填空页"
    override fun getPageName(): String {
        return pageTitle
    }

    /**
     * Passed to ClozeWordTagAdapter as its mode, so an override changes how the picker treats the
     * choices.
     */
    open fun getClozeType(): String = "banked_cloze"
    lateinit var mClozeEntity: ClozeEntity
    lateinit var initialContent: String
    lateinit var mCurrentContent: String
    /**
     * One entry per blank in answer order; an empty string marks a blank that is still unfilled.
     */
    lateinit var mMyAnswers: ArrayList<String>
    var answersLoaded = false

    override fun getLayoutId() = R.layout.activity_banked_cloze

    override fun initData() {
        // filterAnswers must run before the content copies, so initialContent already has the
        // non-mistake blanks filled in mistake mode. mMyAnswers is sized from the answers left
        // after filtering. setupViews must come before loadSavedInput, which reads the text that
        // setupViews puts into mContentTv.
        launch {
            StudyController.queryCloze(examId, examInfo) {
                mClozeEntity = it.copy()
                filterAnswers()
                mCurrentContent = mClozeEntity.content.toString()
                initialContent = mClozeEntity.content.toString()

                mMyAnswers = ArrayList()
                val answers = mClozeEntity.answers
                answers?.forEach { _ ->
                    mMyAnswers.add("")
                }

                setupViews()
                loadSavedInput()

                setVisible(mExamContainer, true)
                DialogUtil.dismissLoading()
            }
        }
    }

    override fun initViews() {
        super.initViews()
        // The loading dialog stays up until the cloze query callback in initData dismisses it.
        DialogUtil.showLoading(this)

        // In dark mode the reading background colour is not applied, so the theme colours stay.
        if (!DeviceHelper.isDarkMode()) {
            mMainContainer.setBackgroundColor(ReadFontUtils.readBackgroundColor)
            updateBarColors()
        }

        mBackBtn.setOnClickListener {
            finish()
        }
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

    /**
     * With choices a and b the result is "⊙ <all_choices text>\n1. a\n2. b\n"; numbering starts at
     * 1.
     */
    open fun buildChoicesText(): String {
        val choices = getChoices(-1)
        val choicesBuilder = StringBuilder("⊙ ${getString(R.string.all_choices)}\n")
        val choicesBuf = StringBuffer("")
        choices.forEachIndexed { index, choice ->
            choicesBuf.append("${index + 1}. $choice\n")
        }
        choicesBuilder.append(choicesBuf)
        return choicesBuilder.toString()
    }

    /**
     * This class ignores index and always returns the whole shared choice list, or an empty list
     * when there is none.
     */
    open fun getChoices(index: Int): List<String> {
        return mClozeEntity.choices ?: listOf()
    }

    /**
     * Only does anything in mistake mode with a non-empty mistake list; it then keeps just the
     * mistaken blanks open.
     */
    fun filterAnswers() {
        if (isMistakeMode && !mistakeIds.isNullOrEmpty()) {
            val answers = mClozeEntity.answers
            if (answers != null) {
                // Blanks kept for the mistakes shift the position of the next blank to fill
                var i = 0
                // With three answers and mistakeIds {1}: index 0 fills the first blank, leaving
                // the original second blank at match position 0. Index 1 raises i to 1. Index 2
                // then fills match 1, which is the original third blank, so only blank 1 stays
                // open.
                answers.forEachIndexed { index, s ->
                    if (mistakeIds?.contains(index) != true) {
                        mContentTv.mClozePattern.matcher(mClozeEntity.content).apply {
                            var numberOfBlanks = -1
                            while (find()) {
                                numberOfBlanks++
                                if (numberOfBlanks == i) {
                                    mClozeEntity.content = mClozeEntity.content?.replaceRange(start(), end(), answers[index])
                                    break
                                }
                            }
                        }
                    } else {
                        i++
                    }
                }
            }

            // Rebuilds choices1, answers and analysis in mistakeIds order. Any id that is missing
            // or out of range is skipped by runCatching, so the lists can end up shorter than
            // mistakeIds.
            val choices1 = ArrayList<List<String>>()
            val answers1 = ArrayList<String>()
            val analysis = ArrayList<String>()
            mistakeIds?.forEach {
                val id = it.toInt()
                kotlin.runCatching { choices1.add(mClozeEntity.choices1!![id]) }
                kotlin.runCatching { answers1.add(mClozeEntity.answers!![id]) }
                kotlin.runCatching { analysis.add(mClozeEntity.analysis!![id]) }
            }
            mClozeEntity.choices1 = choices1
            mClozeEntity.answers = answers1
            mClozeEntity.analysis = analysis
        }
    }

    /**
     * Does nothing when there are no choices for this blank. Picking a tag hands the word to
     * ClozeSegmentReplaceCallback for this segment and blank. Dismissing the sheet, by picking or
     * otherwise, runs ClozeContentRefreshCallback.
     */
    open fun showChoiceDialog(segmentIndex: Int, blankIndex: Int, selectedWordIndex: Int) {
        val choices = getChoices(selectedWordIndex)
        if (choices.isNotEmpty()) {
            val allChoices = getChoices(selectedWordIndex)
            val replaceCallBack = ClozeSegmentReplaceCallback(this, segmentIndex, blankIndex, selectedWordIndex)
            val contentRefreshCallBack = ClozeContentRefreshCallback(this)
            val view = View.inflate(this, R.layout.dialog_cloze_word_choose, null)
            // Declared before the tag listener so the listener can dismiss the sheet once it is
            // created further down.
            var dialog: BottomSheetDialog? = null
            val root = view.findViewById<ViewGroup>(R.id.mRootContainer)
            val wordList = view.findViewById<TagFlowLayout>(R.id.mWordTagsList)
            if (!DeviceHelper.isDarkMode()) {
                root.setBackgroundColor(ReadFontUtils.readBackgroundColor)
            }

            val tagAdapter = ClozeWordTagAdapter(allChoices, this, wordList).apply {
                this.mode = getClozeType()
                selectedWords = mMyAnswers
                this.selectedIndex = selectedWordIndex
            }
            wordList.adapter = tagAdapter

            wordList.setOnTagClickListener { aview, position, parent ->
                replaceCallBack(allChoices[position])
                dialog?.dismiss()
                true
            }

            dialog = BottomSheetDialog(this)
            dialog.setContentView(view)
            val window = dialog.window
            window?.let {
                // Clears the sheet container's default background, so the root's reading colour or
                // the dark theme shows through.
                val frameLayout = window.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                frameLayout?.setBackgroundResource(android.R.color.transparent)
            }
            BottomSheetUtils.expandSheet(dialog, true)

            dialog.setOnDismissListener {
                contentRefreshCallBack()
            }
            dialog.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadBgColorChangeEvent(event: ReadBgColorChangeEvent) {
        if (!DeviceHelper.isDarkMode()) {
            mMainContainer.setBackgroundColor(ReadFontUtils.readBackgroundColor)
            updateBarColors()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadFontSizeChangeEvent(event: ReadFontSizeChangeEvent) {
        applyFontSize()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveReadFontTypeChangeEvent(event: ReadFontTypeChangeEvent) {
        applyFontType()
    }

    override fun onResume() {
        super.onResume()
        AnalysisTracker.checkSourceAndEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_BANKED_CLOZE_ACTIVITY_EXPOSE, listOf(examTitle, examId))
    }

    /**
     * In mistake mode saved answers are not restored, so the filtered passage is shown as built.
     */
    fun loadSavedInput() {
        if (isMistakeMode) {
            return
        }

        val inputData = UserPreferences.getExamInputData(examInfo.tag, examInfo.id)
        inputData?.inputData?.let { savedWords ->
            if (savedWords.isNotEmpty()) {
                // The saved list replaces mMyAnswers outright, so its size follows what was
                // stored.
                mMyAnswers = ArrayList(savedWords)
                var content: CharSequence? = mContentTv.spannableText
                if (content.isNullOrBlank()) {
                    mCurrentContent = content.toString()
                } else {
                    // Put each saved answer into its blank, marked with underscores
                    mMyAnswers.forEachIndexed { index, answer ->
                        if (!answer.isNullOrBlank()) {
                            // The matcher is rebuilt from the updated content for every answer. An
                            // answer with index 2 replaces the third match counted from zero, so
                            // "apple" becomes "__apple__".
                            val matcher = mContentTv.mClozePattern.matcher(content)
                            var blankIndex = 0
                            while (matcher.find()) {
                                try {
                                    if (index == blankIndex && answer.isNotBlank()) {
                                        content = content?.replaceRange(matcher.start(), matcher.end(), "__${answer}__")
                                        break
                                    }
                                } catch (e: Throwable) {
                                }
                                blankIndex++
                            }
                        }
                    }
                    // The spannable text, the visible text and mCurrentContent are all set from
                    // the same merged string so they stay consistent.
                    mContentTv.spannableText = SpannableString(content)
                    mContentTv.text = mContentTv.spannableText
                    mCurrentContent = content.toString()
                }
            }
        }
    }

    /**
     * Answers are stored under the exam tag and id; mistake mode skips the write, so stored
     * progress is left untouched.
     */
    fun saveInput() {
        if (isMistakeMode) {
            return
        }

        UserPreferences.saveExamInputData(
                examInfo.tag,
                examInfo.id,
                ExamInputData(examInfo.tag, examInfo.id, mMyAnswers)
        )
    }

    /**
     * The title keeps fake bold after each typeface change, because setting a new typeface would
     * otherwise lose it.
     */
    private fun applyFontType() {
        val typeface = ReadFontUtils.createTypeface(null)
        mTitleTv.apply {
            this.typeface = typeface
            paint.isFakeBoldText = true
        }
        mContentTv.typeface = typeface
        mHintTv.typeface = typeface
        mChoicesTv.typeface = typeface
    }

    /**
     * With a reading size of 16 the title gets 19 and the content 16, while the hint and choices
     * get 14. At size 2 or below the offset would not be positive, so the hint and choices keep
     * the base size.
     */
    private fun applyFontSize() {
        val fontSize = ReadFontUtils.readFontSize.toFloat()
        mTitleTv.textSize = fontSize + 3
        mTitleTv.setBold()
        mContentTv.textSize = fontSize
        (fontSize - 2).also {
            mHintTv.textSize = if (it > 0) it else fontSize
            mChoicesTv.textSize = if (it > 0) it else fontSize
        }
    }

    fun setupViews() {
        SharedPrefsManager.initBizPrefs()
        // While this flag is true the reading guide opens; it is then set to false, so the guide
        // shows on the first visit only.
        val isShowGuide = SharedPrefsManager.getPrefsAccessor().getBoolean("CLOZE_FIRST_READ")
        if (isShowGuide) {
            startActivity(Intent(this@BankedClozeActivity, ReadGuideActivity::class.java))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            SharedPrefsManager.initBizPrefs()
            SharedPrefsManager.getPrefsAccessor().putAndApply(false, "CLOZE_FIRST_READ")
        }
        applyFontSize()
        applyFontType()
        mTitleTv.text = mClozeEntity.title
        WordTranslationDialogHelper.setupWordClickListeners(mTitleTv, this, null, Bundle().apply {
            putString("readId", examId)
            putString("readTitle", examTitle)
            putString("readType", "exam")
        })
        mContentTv.setBankedCloze(true)
        // Tapping a blank in the content opens the word picker for that segment, blank and
        // currently chosen word.
        mContentTv.mClozeClickListener = object : GetWordTextView.ClozeClickListener {
            override fun onClozeClick(clickText: String, selectParamIndex: Int, clickIndex: Int, selectedChoiceIndex: Int) {
                showChoiceDialog(selectParamIndex, clickIndex, selectedChoiceIndex)
            }
        }
        // Word-tap translation on the title, content and choices shares one bundle shape, with
        // readType "exam".
        mContentTv.text = mClozeEntity.content
        WordTranslationDialogHelper.setupWordClickListeners(mContentTv, this, null, Bundle().apply {
            putString("readId", examId)
            putString("readTitle", examTitle)
            putString("readType", "exam")
        })
        if (mClozeEntity.hint != null) {
            mHintTv.text = mClozeEntity.hint
        }

        mChoicesTv.apply {
            text = buildChoicesText()
            WordTranslationDialogHelper.setupWordClickListeners(this, this@BankedClozeActivity, null, Bundle().apply {
                putString("readId", examId)
                putString("readTitle", examTitle)
                putString("readType", "exam")
            })
        }

        mAppearanceSettingBtn.setOnClickListener {
            ReadDialogs.showAppearanceSettingDialogDefault(this)
        }

        mResetBtn.setOnClickListener {
            // Keeps one empty entry per blank and restores the passage as first loaded, then
            // saves, so a restart also comes back empty.
            mMyAnswers = ArrayList(mMyAnswers.map { "" })
            mCurrentContent = initialContent
            mContentTv.text = initialContent
            saveInput()
        }

        // Blank analysis entries are skipped but numbering keeps the original index: ["a", "",
        // "c"] gives "1. a\n3. c\n".
        val analysis = StringBuffer()
        mClozeEntity.analysis?.forEachIndexed { indx, s ->
            if (s.isNotBlank()) {
                analysis.append("${indx + 1}. $s\n")
            }
        }
        mAnalysisTv.text = analysis.toString()
        // Toggles the answers with the analysis, and keeps the wrong blanks as mistakes.
        mShowAnswerBtn.setOnClickListener(ImagePreviewClickListener(3, this, analysis))
    }

    /** The content with the answers merged in, as the show-answer toggle last built it. */
    var mRightContent = ""
}
