/*
 * Shows one translation exercise, takes the user's translation, submits it for a score, and
 * reveals the reference answer and other users' comments. initData loads an exercise for the
 * current tag through StudyController, and showExercise resets the page for it. submitAnswer posts
 * the answer; a score above 60 shows the score and the next button and loads comments keyed by
 * buildExerciseKey. When started with a saved record, initData loads nothing and initViews
 * rebuilds the exercise from the record in a read-only detail mode. The exercise, tag and language
 * fields are shared by display, submission and comment lookup, and onResume/onPause time each
 * visible stretch of the page.
 */
package com.mobile.shannon.pax.study.translationexercise

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.comment.CommentListResponse
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.study.TranslationExercise
import com.mobile.shannon.pax.entity.study.TranslationExerciseRecord
import com.mobile.shannon.pax.home.writer.ItemClickDispatcher
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.read.comment.ReadCommentListAdapter
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.base.BaseLayerDelegate
import app.ui.view.addTextChangedListener
import app.ui.view.setGone
import app.ui.view.setInvisible
import app.ui.view.setVisible
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.android.synthetic.main.activity_translation_exercise.*
import kotlinx.coroutines.launch
import com.mobile.shannon.base.utils.CoroutineUtils

/**
 * 翻译练习
 */
class TranslationExerciseActivity : PaxBaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_translation_exercise

    override fun getPageName(): String = "翻译练习页"

    /**
     * Null until a load finishes or initViews rebuilds it from a record; submitAnswer does nothing
     * while it is null.
     */
    var exercise: TranslationExercise? = null

    /**
     * Set in onResume and read in onPause to measure how long the page stayed in front.
     */
    private var resumeTimeMillis: Long = 0

    /**
     * Created on first use with an empty thread-safe list and the custom empty view; loadComments
     * and showExercise swap its data with setNewData.
     */
    private val commentAdapter by lazy {
        ReadCommentListAdapter(CopyOnWriteArrayList()).apply {
            setEmptyView(this@TranslationExerciseActivity.emptyView)
            setOnItemLongClickListener(ItemClickDispatcher(22, this@TranslationExerciseActivity, this))
        }
    }

    /**
     * The placeholder title is picked once by isChinese(), when the view is first built.
     */
    private val emptyView by lazy { View.inflate(this@TranslationExerciseActivity, R.layout.view_guoyou_answer_empty, null).apply { findViewById<TextView>(R.id.mTitleTv).text = if (isChinese()) "虚位以待" else "Submit your answers！" } }

    /**
     * Refreshed after each load, but loadComments calls buildExerciseKey again and does not read
     * this field.
     */
    var exerciseKey: String? = null

    /**
     * Holds the latest comment response stored by loadComments.
     */
    var commentList: CommentListResponse? = null

    // 读取上次选择的练习种类
    var tag: String? = run {
        // If another prefs file is active, this points the shared SharedPrefsManager at "pax_user"
        // for every caller, not only this page. The saved tag is then read with "ALL" as the
        // default.
        if (SharedPrefsManager.currentName != "pax_user") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentName = "pax_user"
        }
        SharedPrefsManager.sharedPreferences.getString("TRANSLATION_EXERCISE_TAG", "ALL")
    }

    /**
     * "en" shows the exercise's en text as the prompt and its zh text as the reference; any other
     * value reverses them.
     */
    var language = FeatureFlags.translationExerciseLanguage

    /**
     * Present only when opened from a history item, which switches the page into detail mode.
     */
    private val record by lazy { intent.getSerializableExtra("translation_exercise_record") as? TranslationExerciseRecord }

    private fun buildExerciseKey(): String {
        // Example: id 42 with language "en" gives "42_en"; any other language gives "42_zh"; with
        // no exercise the id part reads "null".
        return "${exercise?.id}${if (language == "en") "_en" else "_zh"}"
    }

    override fun initData() {
        // In detail mode the exercise comes from the record in initViews, so no remote load
        // happens here.
        if (record != null) {
            return
        }
        // The load is asynchronous; exercise and exerciseKey are set before showExercise so that
        // later submissions and comment lookups match what is shown.
        launch {
            StudyController.loadTranslationExercise(tag) {
                exercise = it
                exerciseKey = buildExerciseKey()
                showExercise(it)
            }
        }
    }

    override fun initViews() {
        // 返回按钮
        mBackBtn.setOnClickListener {
            finish()
        }

        // 答题记录按钮
        mHistoryBtn.setOnClickListener {
            startActivity(Intent(this@TranslationExerciseActivity, TranslationExerciseHistoryActivity::class.java))
        }

        // 切换练习
        mRefreshBtn.setOnClickListener {
            // Loads another exercise with the current tag.
            initData()
        }

        // 下一题
        mNextBtn.setOnClickListener {
            // Same reload as the refresh button; this button only becomes visible after a passing
            // score.
            initData()
        }

        // 翻译练习种类按钮
        mTagTv.text = getTagLabel(this@TranslationExerciseActivity, tag)

        // 清空答案
        mClearMyAnswerBtn.setOnClickListener {
            mMyAnswerEt.text?.clear()
        }

        // 复制练习
        mCopyExerciseBtn.setOnClickListener {
            copyToClipboard(mExerciseTv.text.toString())
        }

        // 复制我的答案
        mCopyMyAnswerBtn.setOnClickListener {
            copyToClipboard(mMyAnswerEt.text.toString())
        }

        // 复制参考答案
        mCopySuggestedAnswerBtn.setOnClickListener {
            copyToClipboard(mSuggestedAnswerTv.text.toString())
        }

        // 更换难度
        mTagBtn.setOnClickListener { showLevelDialog(this@TranslationExerciseActivity, tag) {
            // The chosen label is mapped back to a tag by comparing it with the string resources.
            // Only a changed tag triggers a reload and is saved. The new value is assigned before
            // initData, so the load uses it.
            mTagTv.text = it
            if (it == getString(R.string.all)) {
                if (tag != "ALL") {
                    tag = "ALL"
                    initData()
                    FeatureFlags.translationExerciseTag = tag!!
                }
            } else if (it == getString(R.string.middle_high_school)) {
                if (tag != "MEDIUM") {
                    tag = "MEDIUM"
                    initData()
                    FeatureFlags.translationExerciseTag = tag!!
                }
            } else if (it == getString(R.string.cet46)) {
                if (tag != "CET") {
                    tag = "CET"
                    initData()
                    FeatureFlags.translationExerciseTag = tag!!
                }
            } else if (it == getString(R.string.postgraduate)) {
                if (tag != "NETM") {
                    tag = "NETM"
                    initData()
                    FeatureFlags.translationExerciseTag = tag!!
                }
            } else if (it == getString(R.string.long_difficult_sentence)) {
                if (tag != "DIFFICULT") {
                    tag = "DIFFICULT"
                    initData()
                    FeatureFlags.translationExerciseTag = tag!!
                }
            }
        }}

        // 更换语言
        mLanguageTv.text = getLanguageLabel(this@TranslationExerciseActivity, language)
        mLanguageBtn.setOnClickListener {
            showLanguageDialog(this@TranslationExerciseActivity, language) {
                mLanguageTv.text = it
                // Language is set before initData so the new exercise shows in the new direction.
                // Unlike the tag dialog, this reloads and saves even when the same option is
                // picked again.
                if (it == getString(R.string.zh2en)) {
                    language = "en"
                    initData()
                    FeatureFlags.translationExerciseLanguage = language!!
                } else if (it == getString(R.string.en2zh)) {
                    language = "zh"
                    initData()
                    FeatureFlags.translationExerciseLanguage = language!!
                }
            }
        }

        // answer
        mMyAnswerEt.addTextChangedListener {
            // Keeps the commit button enabled only while the answer contains non-blank text.
            afterTextChangedListener = {
                val answer = mMyAnswerEt.text?.toString()
                mCommitAnswerBtn.isEnabled = !answer.isNullOrBlank()
            }
        }

        // commit button
        mCommitAnswerBtn.setOnClickListener {
            // Re-checks for a blank answer because the click can come without a preceding text
            // change.
            val answer = mMyAnswerEt.text?.toString()
            if (!answer.isNullOrBlank()) {
                launch {
                    submitAnswer(answer)
                }
            }
        }

        // check answer button
        mCheckAnswerBtn.setOnClickListener {
            // The visibility of the reference-answer layout is the only toggle state; the button
            // text names the next action.
            val isReferenceAnswerVisible = this@TranslationExerciseActivity.isSuggestedAnswerVisible()
            if (isReferenceAnswerVisible) {
                mCheckAnswerBtn.text = getString(R.string.check_suggested_answer)
                mCopySuggestedAnswerLayout.setGone(true)
            } else {
                mCheckAnswerBtn.text = getString(R.string.hide_suggested_answer)
                mCopySuggestedAnswerLayout.setVisible(true)
            }
        }

        // see comments button
        mCommentRv.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = getCommentAdapter()
        }

        mCheckCommentTv.setOnClickListener {
            // Toggles the comment list and sets the label to the opposite action.
            val isShowing = mCommentRv.visibility == View.VISIBLE
            if (isShowing) {
                mCheckCommentTv.text = getString(R.string.check_all_comments)
                mCommentRv.setGone(true)
            } else {
                mCheckCommentTv.text = getString(R.string.hide_comments)
                mCommentRv.setVisible(true)
            }
        }

        // 文字长按事件
        WordTranslationDialogHelper.setupWordClickListeners(mExerciseTv, this@TranslationExerciseActivity)
        ReadFontUtils.applyRegularFont(mExerciseTv)
        WordTranslationDialogHelper.setupWordClickListeners(mSuggestedAnswerTv, this@TranslationExerciseActivity)
        ReadFontUtils.applyRegularFont(mSuggestedAnswerTv)

        // if click on the item to get the exercise detail
        if (record != null) {
            mTitleTv.text = getString(R.string.detail)
            mHistoryBtn.setGone(true)
            mFilterLayout.setGone(true)
            mRefreshBtn.setGone(true)
            // Detail mode rebuilds the exercise from the stored record. Tag and language are
            // copied first so showExercise picks the record's direction. Restoring the answer then
            // enables commit through the text listener, and the click reveals the reference answer
            // that showExercise hid.
            exercise = TranslationExercise(record!!.id, record!!.en, record!!.zh, record!!.tag, true)
            tag = record!!.tag
            language = record!!.language
            this@TranslationExerciseActivity.showExercise(exercise)
            mMyAnswerEt.setText(record!!.answer)
            mCheckAnswerBtn.performClick()
        }
    }

    /**
     * On the JVM the getter is named commentAdapterOf; Kotlin callers still write
     * getCommentAdapter().
     */
    @JvmName("commentAdapterOf")
    fun getCommentAdapter(): ReadCommentListAdapter {
        return commentAdapter
    }

    fun isSuggestedAnswerVisible(): Boolean {
        return mCopySuggestedAnswerLayout.visibility == View.VISIBLE
    }

    /**
     * Copies as plain text with no clip label.
     */
    private fun copyToClipboard(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    private fun showExercise(exercise: TranslationExercise?) {
        // Resets every per-exercise view; a null exercise leaves the page unchanged.
        if (exercise == null) return
        // 每次练习需要重置参考答案组件
        mCopySuggestedAnswerLayout.setGone(true)
        mCheckAnswerBtn.text = getString(R.string.check_suggested_answer)
        mExerciseTv.text = if (language == "en") exercise.en else exercise.zh
        mSuggestedAnswerTv.text = if (language == "en") exercise.zh else exercise.en
        // Clearing the answer fires the text listener, which disables the commit button.
        mMyAnswerEt.setText("")
        getCommentAdapter()?.apply {
            setNewData(CopyOnWriteArrayList())
        }
        // The score area is made invisible and keeps its space, while the hint and next button are
        // removed from layout.
        mScoreLayout.setInvisible(true)
        mScoreHint.setGone(true)
        mNextBtn.setGone(true)
    }

    private suspend fun submitAnswer(answer: String) {
        // Nothing is submitted until an exercise is loaded. Submission is only reached with a non-blank answer.
        val currentExercise = exercise ?: return
        // Sends the exercise id, the language as a string and the answer; the callback result
        // carries the score and an optional hint.
        StudyController.addTranslationExerciseTag(currentExercise.id, language.toString(), answer) {
            ToastUtil.showToast(getString(R.string.commit_success_save_record), false)
            mScoreHint.setGone(it.hint.isNullOrBlank())
            mScoreHint.text = it.hint ?: ""
            mScoreTv.text = it.score.toString()
            // Only a score above 60 passes: 61 shows the score, shows next outside detail mode and
            // loads comments; 60 or less hides score and next and loads no comments.
            if (it.score > 60) {
                mScoreLayout.setVisible(true)
                if (record == null) mNextBtn.setVisible(true) else mNextBtn.setGone(true)
                launch {
                    loadComments()
                }
            } else {
                mScoreLayout.setInvisible(true)
                mNextBtn.setGone(true)
            }
            // After every submission the reference answer is revealed if it is still hidden.
            if (!isSuggestedAnswerVisible()) {
                mCheckAnswerBtn.performClick()
            }
        }
    }

    private suspend fun loadComments() {
        // Comments are queried by type and a key rebuilt from the current exercise and language,
        // for example "42_en". The adapter's list is then replaced with a fresh copy.
        CommentController.queryCommentList(0, PaxFileType.TRANSLATION_EXERCISE.requestType, buildExerciseKey()) { response ->
            val it = response as CommentListResponse
            commentList = it
            getCommentAdapter()?.setNewData(CopyOnWriteArrayList(it.commentList))
        }
    }

    companion object {
        fun getLanguageLabel(context: Context, selectedLanguageKey: String?): String {
            // "en" maps to the zh2en label; any other value, null included, maps to en2zh.
            return if (selectedLanguageKey == "en") context.getString(R.string.zh2en) else context.getString(R.string.en2zh)
        }

        fun getTagLabel(context: Context, tag: String?): String {
            // A null or unknown tag yields an empty label.
            val label = when (tag) {
                "ALL" -> context.getString(R.string.all)
                "MEDIUM" -> context.getString(R.string.middle_high_school)
                "CET" -> context.getString(R.string.cet46)
                "NETM" -> context.getString(R.string.postgraduate)
                "DIFFICULT" -> context.getString(R.string.long_difficult_sentence)
                else -> ""
            }
            return label
        }

        fun showLanguageDialog(activity: PaxBaseActivity, selectLanguageType: String?, callback: (languageLabel: String) -> Unit) {
            val types = arrayOf(
                activity.getString(R.string.en2zh),
                activity.getString(R.string.zh2en)
            )
            // The current option is passed by label, so it must match one of the two strings in
            // types.
            DiscoverHelper.showTypeChooser(
                activity = activity, title = null, typeList = types.toList(),
                currentType = if (selectLanguageType == "en") activity.getString(
                    R.string.zh2en
                ) else activity.getString(R.string.en2zh),
                p = ExerciseSelectCallback(callback)
            )
        }

        fun showLevelDialog(activity: PaxBaseActivity, selectTagType: String?, callback: (levelLabel: String) -> Unit) {
            val types = arrayOf(
                activity.getString(R.string.all),
                activity.getString(R.string.middle_high_school),
                activity.getString(R.string.cet46),
                activity.getString(R.string.postgraduate),
                activity.getString(R.string.long_difficult_sentence)
            )
            // The current tag is turned into its label so the chooser can mark it; unknown tags
            // give an empty string.
            val label = getTagLabel(activity, selectTagType)
            DiscoverHelper.showTypeChooser(
                activity = activity, title = null, typeList = types.toList(), currentType = label,
                p = ExerciseSelectAction(callback)
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Example: resumed at 1,000 ms and paused at 61,000 ms records 60,000 ms. Zero or negative
        // spans are skipped, and with no exercise the id is sent as the text "null".
        val studyDuration = System.currentTimeMillis() - resumeTimeMillis
        if (studyDuration > 0) {
            CoroutineUtils.recordStudyDuration(
                exercise?.id.toString(), "translation_exercise",
                "${exercise?.id}", "translation_exercise", studyDuration)
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the timer each time the page returns to the front, so each pause records only
        // the latest visible stretch.
        resumeTimeMillis = System.currentTimeMillis()
    }
}
