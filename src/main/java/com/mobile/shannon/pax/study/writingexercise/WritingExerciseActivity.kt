/*
 * Shows one writing exercise, times the user's answer, submits it for a score and reports how long
 * the page was visible. Exercises come from two paths: a WritingExerciseRecord in the intent opens
 * a read-only detail view, and otherwise initData fetches an exercise for the current tag.
 * showExercise resets the answer and score views and starts the timer, and countTimeLoop keeps it
 * ticking by launching one coroutine per second. Button taps go to WritingExerciseClickListener,
 * and the nested helper classes read and change the activity's exercise, tag and timeUsed
 * directly. Choosing a new tag stores it and fetches again.
 */
package com.mobile.shannon.pax.study.writingexercise

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.entity.study.WritingExercise
import com.mobile.shannon.pax.entity.study.WritingExerciseRecord
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.widget.QuickSandFontEditText
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import com.mobile.shannon.pax.write.WritingWebActivity
import app.ui.view.addTextChangedListener
import app.ui.view.gone
import app.ui.view.setInvisible as invisible
import app.ui.view.visible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.mobile.shannon.base.utils.formatSeconds
import app.util.getAttrColor
import app.util.getString as getResString
import com.mobile.shannon.base.utils.CoroutineUtils.recordStudyDuration as writeFirebaseData

class WritingExerciseActivity : PaxBaseActivity() {

    /**
     * Set by the fetch callback in initData or rebuilt from the record in initViews. showExercise,
     * the commit and export helpers and onPause all read it here, so it must be assigned before
     * those run.
     */
    var exercise: WritingExercise? = null
    /**
     * Set in onResume and subtracted in onPause, so each reported duration covers one resumed
     * period.
     */
    private var startTime = 0L
    /**
     * Seconds on the answer clock. showExercise resets it to 0, each timer tick adds 1, record
     * mode overwrites it with the saved time_used, and CommitAnswerCoroutine sends it with the
     * answer.
     */
    var timeUsed = 0
    /**
     * countTimeLoop checks this flag before scheduling each tick, so clearing it ends the chain.
     */
    var timerRunning = false
    private var timerJob: Job? = null
    private val viewCache = mutableMapOf<Int, View>()
    override fun getPageName() = "\u5199\u4f5c\u7ec3\u4e60\u9875"
    /**
     * Read from the "pax_user" preferences under WRITING_EXERCISE_TAG, falling back to "ALL". If
     * SharedPrefsManager points at another file, this initializer first swaps its preferences,
     * editor and name to "pax_user", and that swap lasts for every other user of the manager.
     */
    var tag: String? = run {
        // Switch the shared preferences to the user file if another one is open
        if (SharedPrefsManager.currentName != "pax_user") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentName = "pax_user"
        }
        SharedPrefsManager.sharedPreferences.getString("WRITING_EXERCISE_TAG", "ALL")
    }
    override fun getLayoutId() = R.layout.activity_writing_exercise
    /**
     * Lazy, so the intent is read on first access rather than while the activity is being
     * constructed. The as? cast gives null when the extra is missing or has another type, and null
     * means live mode.
     */
    private val recordLazy = lazy { intent.getSerializableExtra("writing_exercise_record") as? WritingExerciseRecord }

    /**
     * TagSelectedCallback calls this again after a tag change, and each call starts a new fetch.
     * In record mode it returns at once, so a changed tag is stored but nothing is fetched.
     */
    override fun initData() {
        // A saved record is shown without fetching a new exercise
        if (recordLazy.value != null) {
            return
        }

        // New or refresh
        launch {
            // The exercise is assigned before showExercise because showExercise takes the title
            // from this property, not from its argument.
            StudyController.fetchWritingExercise(tag) { exercise: WritingExercise ->
                this@WritingExerciseActivity.exercise = exercise
                showExercise(exercise)
            }
        }
    }

    /**
     * Each button gets a WritingExerciseClickListener with its own integer code, and the same code
     * always goes to the same button. In record mode, after the wiring, the screen becomes a
     * detail view of the saved answer.
     */
    @SuppressLint("SetTextI18n")
    override fun initViews() {
        (findViewCached(R.id.mBackBtn) as ImageView).setOnClickListener(WritingExerciseClickListener(this, 0))
        (findViewCached(R.id.mHistoryBtn) as QuickSandFontTextView).setOnClickListener(WritingExerciseClickListener(this, 3))
        (findViewCached(R.id.mRefreshBtn) as QuickSandFontTextView).setOnClickListener(WritingExerciseClickListener(this, 4))
        (findViewCached(R.id.mNextBtn) as QuickSandFontTextView).setOnClickListener(WritingExerciseClickListener(this, 5))
        (findViewCached(R.id.mTagTv) as QuickSandFontTextView).text = TagHelper.getTagName(this, tag)
        (findViewCached(R.id.mClearMyAnswerBtn) as ImageView).setOnClickListener(WritingExerciseClickListener(this, 6))
        (findViewCached(R.id.mCopyExerciseBtn) as ImageView).setOnClickListener(WritingExerciseClickListener(this, 7))
        (findViewCached(R.id.mPictureBtn) as QuickSandFontTextView).setOnClickListener(WritingExerciseClickListener(this, 8))
        (findViewCached(R.id.mCopyMyAnswerBtn) as ImageView).setOnClickListener(WritingExerciseClickListener(this, 9))
        (findViewCached(R.id.mMyAnswerEt) as QuickSandFontEditText).addTextChangedListener {
            afterTextChangedListener = WordCountTextWatcher(this@WritingExerciseActivity, this)
        }
        (findViewCached(R.id.mTagBtn) as LinearLayoutCompat).setOnClickListener(WritingExerciseClickListener(this, 10))
        (findViewCached(R.id.mCommitAnswerBtn) as QuickSandFontTextView).setOnClickListener(WritingExerciseClickListener(this, 11))
        (findViewCached(R.id.mCheckAnswerBtn) as QuickSandFontTextView).setOnClickListener(WritingExerciseClickListener(this, 1))
        (findViewCached(R.id.mExportBtn) as QuickSandFontTextView).setOnClickListener(WritingExerciseClickListener(this, 2))

        // Tapping words in the exercise text opens translation dialogs, and the text uses the
        // regular reading font.
        WordTranslationDialogHelper.setupWordClickListeners(findViewCached(R.id.mExerciseTv) as GetWordTextView, this)
        ReadFontUtils.applyRegularFont(findViewCached(R.id.mExerciseTv) as GetWordTextView)

        // Record mode hides history, the filter and refresh, then rebuilds an exercise from the
        // record's fields, passing true as the first argument. It also takes over the record's
        // tag.
        recordLazy.value?.run {
            (findViewCached(R.id.mTitleTv) as QuickSandFontTextView).text = getString(R.string.detail)
            (findViewCached(R.id.mHistoryBtn) as QuickSandFontTextView).gone(true)
            (findViewCached(R.id.mFilterLayout) as ConstraintLayout).gone(true)
            (findViewCached(R.id.mRefreshBtn) as QuickSandFontTextView).gone(true)

            exercise = WritingExercise(true, id, model_essay, tag, language, title, image_url)
            this@WritingExerciseActivity.tag = tag
            showExercise(exercise)

            (findViewCached(R.id.mMyAnswerEt) as QuickSandFontEditText).setText(answer)
            (findViewCached(R.id.mExportBtn) as QuickSandFontTextView).visible(true)
            // This must come after showExercise, which resets timeUsed to 0 and starts the clock.
            // Stopping here freezes the display at the saved time instead of counting a finished
            // answer.
            stopTimer()
            timeUsed = time_used
            (findViewCached(R.id.mTimeTv) as QuickSandFontTextView).let {
                it.setTextColor(getAttrColor(this@WritingExerciseActivity, R.attr.mainTextColor))
                it.text = "${getResString(R.string.time_used, it)} :  ${timeUsed.formatSeconds()}"
            }
        }
    }

    /**
     * A null exercise changes nothing. Otherwise the clock restarts and the answer, score, next
     * and export views go back to their fresh state. The picture button is hidden when image_url
     * is null or blank.
     */
    @SuppressLint("SetTextI18n")
    private fun showExercise(exercise: WritingExercise?) {
        exercise ?: return

        // Stopping first cancels any earlier tick chain, so two loops never add to timeUsed at
        // once. timerRunning must be true before countTimeLoop, or the loop returns without
        // scheduling.
        stopTimer()
        timeUsed = 0
        timerRunning = true
        (findViewCached(R.id.mTimeTv) as QuickSandFontTextView).setTextColor(ContextCompat.getColor(this, R.color.pitaya_pink))
        // The first tick lands only after one second, so the next line shows the starting 00:00
        // right away.
        countTimeLoop()
        (findViewCached(R.id.mTimeTv) as QuickSandFontTextView).text = "${getString(R.string.time_counting)} :  00:00"
        (findViewCached(R.id.mCheckAnswerBtn) as QuickSandFontTextView).text = getString(R.string.check_suggested_answer)
        (findViewCached(R.id.mExerciseTv) as GetWordTextView).text = this.exercise?.title
        (findViewCached(R.id.mMyAnswerEt) as QuickSandFontEditText).setText("")
        (findViewCached(R.id.mScoreLayout) as LinearLayoutCompat).invisible(true)
        (findViewCached(R.id.mScoreHint) as QuickSandFontTextView).gone(true)
        (findViewCached(R.id.mNextBtn) as QuickSandFontTextView).gone(true)
        (findViewCached(R.id.mExportBtn) as QuickSandFontTextView).gone(true)
        (findViewCached(R.id.mPictureBtn) as QuickSandFontTextView).gone(exercise.image_url.isNullOrBlank())
    }

    /**
     * Cancelling the job ends its pending delay. The cleared flag makes any countTimeLoop call
     * that still runs return without scheduling another tick.
     */
    fun stopTimer() {
        timerRunning = false
        timerJob?.cancel()
    }

    // Ticks once a second and schedules the next tick while the timer runs
    @SuppressLint("SetTextI18n")
    fun countTimeLoop() {
        if (!timerRunning) {
            timerJob?.cancel()
            return
        }

        timerJob = launch(Dispatchers.Main) {
            delay(1000)
            timeUsed += 1
            (findViewCached(R.id.mTimeTv) as QuickSandFontTextView).text = "${getResString(R.string.time_counting, this)} :  ${timeUsed.formatSeconds()}"
            // Each call replaces timerJob with the newest tick, so stopTimer always cancels the
            // pending one.
            countTimeLoop()
        }
    }

    /**
     * Looks up data for the current exercise id, which may be null. It opens the writing page with
     * paxId converted to a Long, and does nothing when paxId is null.
     */
    class ExportDocCoroutine(private val activity: WritingExerciseActivity) {
        suspend fun invokeSuspend() {
            StudyController.fetchWritingExercises(activity.exercise?.id) { response ->
                response.paxId?.let { id ->
                    WritingWebActivity.UrlBuilder.launchWritingPage(activity, id.toLong())
                }
            }
        }
    }

    class CommitAnswerCoroutine(private val activity: WritingExerciseActivity, private val str: String) {
        @SuppressLint("SetTextI18n")
        suspend fun invokeSuspend(scope: CoroutineScope) {
            // Sends the exercise id, the current timeUsed and the answer text. The !! throws if no
            // exercise has been loaded.
            StudyController.addWritingExercise(activity.exercise!!.id, activity.timeUsed, str) { response ->
                ToastUtil.showToast(getResString(R.string.commit_success_save_record, scope), false)
                (activity.findViewCached(R.id.mScoreHint) as QuickSandFontTextView).also {
                    // The hint line is shown only when the response carries non-blank text.
                    it.gone(response.hint.isNullOrBlank())
                    it.text = response.hint ?: ""
                }
                (activity.findViewCached(R.id.mScoreTv) as QuickSandFontTextView).text = response.score.toString()
                // Strictly above 60 counts: a score of 61 shows the score layout, and 60 hides it
                // along with the next button.
                if (response.score > 60) {
                    (activity.findViewCached(R.id.mScoreLayout) as LinearLayoutCompat).visible(true)
                    // The next button is offered only for a live exercise, never in record mode.
                    if (activity.recordLazy.value == null) {
                        (activity.findViewCached(R.id.mNextBtn) as QuickSandFontTextView).visible(true)
                    } else {
                        (activity.findViewCached(R.id.mNextBtn) as QuickSandFontTextView).gone(true)
                    }
                } else {
                    (activity.findViewCached(R.id.mScoreLayout) as LinearLayoutCompat).invisible(true)
                    (activity.findViewCached(R.id.mNextBtn) as QuickSandFontTextView).gone(true)
                }
                (activity.findViewCached(R.id.mCheckAnswerBtn) as QuickSandFontTextView).performClick()
                (activity.findViewCached(R.id.mExportBtn) as QuickSandFontTextView).visible(true)
                (activity.findViewCached(R.id.mTimeTv) as QuickSandFontTextView).also {
                    // The clock label switches from counting to used and takes the main text
                    // colour, showing the time that was submitted.
                    it.setTextColor(getAttrColor(activity, R.attr.mainTextColor))
                    it.text = "${getResString(R.string.time_used, it)} :  ${activity.timeUsed.formatSeconds()}"
                }
            }
        }
    }

    /**
     * Reports the time since the last onResume. With no exercise loaded, both id arguments become
     * the string "null".
     */
    override fun onPause() {
        super.onPause()
        val duration = System.currentTimeMillis() - startTime
        if (duration > 0) {
            writeFirebaseData((exercise?.id).toString(), "writing_exercise", exercise?.id.toString(), "writing_exercise", duration)
        }
    }

    override fun onResume() {
        super.onResume()
        startTime = System.currentTimeMillis()
    }

    /**
     * Maps tag codes to display labels, for example "GE" to the postgraduate string. A null or
     * unknown code yields the literal "ALL", not the localized label for all.
     */
    object TagHelper {
        fun getTagName(context: Context, type: String?) = when (type) {
            "ALL" -> context.getString(R.string.all)
            "CET4" -> "CET4"
            "CET6" -> "CET6"
            "GRE" -> "GRE"
            "GE" -> context.getString(R.string.postgraduate)
            "JMS" -> context.getString(R.string.middle_school)
            "NEMT" -> context.getString(R.string.high_school)
            "TOEFL" -> context.getString(R.string.toefl)
            else -> "ALL"
        }

        /**
         * The chooser lists labels, not codes, and is given the current tag's label. onSelected
         * receives the chosen label text, which TagSelectedCallback turns back into a code.
         */
        fun showTagPicker(activity: PaxBaseActivity, tag: String?, onSelected: ((String) -> Unit)) {
            DiscoverHelper.showTypeChooser(
                    activity, null, listOf(
                    activity.getString(R.string.all),
                    activity.getString(R.string.middle_school),
                    activity.getString(R.string.high_school),
                    "CET4",
                    "CET6",
                    activity.getString(R.string.postgraduate),
                    "GRE",
                    activity.getString(R.string.toefl)
            ), getTagName(activity, tag)) { _, label -> onSelected(label) }
        }
    }

    /**
     * The chosen label is shown at once. Only when it maps to a code different from the current
     * tag does this set the tag, call initData and store the tag through FeatureFlags. The tag is
     * set before initData because the fetch reads it. A label matching no branch changes only the
     * text.
     */
    class TagSelectedCallback(private val activity: WritingExerciseActivity) : (String) -> Unit {
        override fun invoke(txt: String) {
            (activity.findViewCached(R.id.mTagTv) as QuickSandFontTextView).text = txt
            when (txt) {
                activity.getString(R.string.all) -> {
                    if (activity.tag != "ALL") {
                        activity.tag = "ALL"
                        activity.initData()
                        FeatureFlags.setWritingExerciseTag(activity.tag!!)
                    }
                }

                activity.getString(R.string.middle_school) -> {
                    if (activity.tag != "JMS") {
                        activity.tag = "JMS"
                        activity.initData()
                        FeatureFlags.setWritingExerciseTag(activity.tag!!)
                    }
                }

                activity.getString(R.string.high_school) -> {
                    if (activity.tag != "NEMT") {
                        activity.tag = "NEMT"
                        activity.initData()
                        FeatureFlags.setWritingExerciseTag(activity.tag!!)
                    }
                }

                "CET4" -> {
                    if (activity.tag != "CET4") {
                        activity.tag = "CET4"
                        activity.initData()
                        FeatureFlags.setWritingExerciseTag(activity.tag!!)
                    }
                }

                "CET6" -> {
                    if (activity.tag != "CET6") {
                        activity.tag = "CET6"
                        activity.initData()
                        FeatureFlags.setWritingExerciseTag(activity.tag!!)
                    }
                }

                activity.getString(R.string.postgraduate) -> {
                    if (activity.tag != "GE") {
                        activity.tag = "GE"
                        activity.initData()
                        FeatureFlags.setWritingExerciseTag(activity.tag!!)
                    }
                }

                "GRE" -> {
                    if (activity.tag != "GRE") {
                        activity.tag = "GRE"
                        activity.initData()
                        FeatureFlags.setWritingExerciseTag(activity.tag!!)
                    }
                }

                activity.getString(R.string.toefl) -> {
                    if (activity.tag != "TOEFL") {
                        activity.tag = "TOEFL"
                        activity.initData()
                        FeatureFlags.setWritingExerciseTag(activity.tag!!)
                    }
                }
            }
        }
    }

    companion object {

        const val DEFAULT_ID = 0
    }
}
