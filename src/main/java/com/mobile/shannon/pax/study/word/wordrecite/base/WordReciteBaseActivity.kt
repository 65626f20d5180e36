/*
 * Base activity shared by every word-recite mode. The companion start builds the intent with the
 * words, word table id, group position and review flag, and the properties read them back from it.
 * reportWordStudy records each studied word in lastWord and reportedWords and uploads it. Leaving
 * the screen runs several steps: onPause reports the time spent since onResume, back saves or
 * clears the group progress, and onDestroy reports a recent-record entry. showNextGroupDialog
 * loads the following group and relaunches the same mode on it. Subclasses supply getStudyType,
 * loadData and optionally getViewPager.
 */
package com.mobile.shannon.pax.study.word.wordrecite.base

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.util.CommonUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AudioController
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.controllers.StudyTimeController
import com.mobile.shannon.pax.study.word.wordrecite.WordReciteHelper
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.controllers.WordListCatalog
import com.mobile.shannon.pax.controllers.WordListFileController
import com.mobile.shannon.pax.entity.discover.RecentRecord
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.study.word.wordrecite.card.WordCardActivity
import com.mobile.shannon.pax.study.word.wordrecite.examplesentence.WordExampleSentenceActivity
import com.mobile.shannon.pax.study.word.wordrecite.multiplechoices.WordMultipleChoicesActivity
import com.mobile.shannon.pax.study.word.wordrecite.multiplechoices.WordMultipleChoicesActivityForEnToEn
import com.mobile.shannon.pax.study.word.wordrecite.multiplechoices.WordMultipleChoicesActivityForRead
import com.mobile.shannon.pax.study.word.wordrecite.spell.WordSpellActivity
import com.mobile.shannon.pax.util.isChinese
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Base activity of the word recite screens.
 */
abstract class WordReciteBaseActivity : PaxBaseActivity() {

    /**
     * Index of the word group being recited. It is 0 until initViews reads it from the intent,
     * where start defaults it to -1.
     */
    var currentRecitePos = 0

    /**
     * Words to recite, passed in the launch intent.
     */
    val words: ArrayList<String> by lazy { intent.getStringArrayListExtra("words")!! }

    /**
     * wordbook id of current group of words.
     */
    val wordTableId: Int by lazy { intent.getIntExtra("word_table_id", 0) }

    /**
     * wordbook name of current group of words.
     */
    val wordBookName by lazy { WordListFileController.findWordListInfo(wordTableId)?.showName ?: CommonUtils.pickByLanguage("我的生词本", "My WordBook") }

    /**
     * sort order of current group of words.
     */
    val sortOrder: Int by lazy { UserPreferences.getWordReciteSort(wordTableId) }

    /**
     * time of the last resume.
     */
    private var resumeTime = 0L

    val isEbbinghausReview: Boolean by lazy { intent.getBooleanExtra("is_ebbinghaus_review", false) }
    /**
     * The most recent word passed to recordWord. It is saved with the progress when the user
     * leaves mid-group.
     */
    private var lastWord = ""

    /**
     * Sets the status bar colour and reads the recite position.
     */
    override fun initViews() {
        setStatusBarColor(CommonUtils.getAttrColor(this, R.attr.contentBackgroundColor))
        // Falls back to -1 when the intent carries no position.
        currentRecitePos = intent.getIntExtra("current_recite_pos", -1)
    }

    /**
     * Returning null makes onBackPressed skip the progress save and makes scrollToFirstPage do
     * nothing.
     */
    open fun getViewPager(): ViewPager2? = null

    fun scrollToFirstPage() {
        // With a null pager, null != 0 is true, but the safe call on the next line is then a
        // no-op. The jump is made without animation.
        if (getViewPager()?.currentItem != 0) {
            getViewPager()?.setCurrentItem(0, false)
        }
    }

    /**
     * Blank words are ignored. lastWord updates on every call, while the set keeps only the first
     * occurrence, so reportedWords.first() stays the earliest studied word.
     */
    fun recordWord(word: String?) {
        if (word.isNullOrBlank()) { return }
        lastWord = word
        if (!reportedWords.contains(word)) {
            reportedWords.add(word)
        }
    }

    /**
     * 上报生词本学习记录
     */
    fun reportWordStudy(word: String?) {
        if (word.isNullOrBlank()) { return }
        recordWord(word)
        // launch is the CoroutineScope extension, so the upload runs in a coroutine of this
        // activity's scope and does not block the caller.
        launch {
            // Reading the lazy wordBookName here resolves it inside the coroutine on first use. It
            // yields the list's showName or the localized default name.
            val tag = wordBookName
            UserController.uploadWordStudy(getStudyType(), hashMapOf("tag" to tag, "word" to word))
        }
    }

    /**
     * 点击退出后记录学习当前页数的进度
     */
    final override fun onBackPressed() {
        try {
            if (getViewPager() != null) {
                val currentItem = getViewPager()!!.currentItem
                val adapter = getViewPager()!!.adapter as? WordReciteBaseAdapter
                // Progress is saved only when the pager is not on its last page. Example: with 20
                // pages, item 5 gives 5 < 19 and saves, while item 19 falls through and clears. If
                // the adapter is not a WordReciteBaseAdapter, adapter!! throws and the catch just
                // goes back.
                if (currentItem < adapter!!.data.size - 1) {
                    val onUserClickInterstitialAd = {
                        UserPreferences.saveWordReciteProgress(getStudyType(), wordTableId, currentRecitePos, sortOrder, WordListCatalog.myWordGroupSize, lastWord)
                        finish()
                    }
                    // Saving and finish happen only when the ad callback runs. The return keeps
                    // the clear step below from also running.
                    CommonUtils.showInterstitialAd(this, onUserClickInterstitialAd)
                    return
                }
            }
            // Reached with no pager or on the last page, so the group counts as finished and its
            // saved progress is dropped.
            UserPreferences.clearWordReciteProgress(wordTableId, getStudyType())
            super.onBackPressed()
        } catch (e: Throwable) {
            super.onBackPressed()
        }
    }

    final override fun onDestroy() {
        AudioController.stop()
        // Ids 0 and the default -1 are never reported as recent records.
        if (wordTableId > 0) {
            val requestType = PaxFileType.WORDBOOK.requestType
            // The subtitle is the first word studied in this session, or an empty string if none
            // was recorded.
            val tag = if (reportedWords.isEmpty()) { "" } else { reportedWords.first().toString().trim() }
            val name = wordTableId.toString()
            // The sort is read again from UserPreferences rather than from the cached sortOrder.
            // The group size comes from WordListCatalog.
            val param = hashMapOf("wordbook_id" to wordTableId.toString(), "current_group" to currentRecitePos.toString(), "sort" to UserPreferences.getWordReciteSort(wordTableId).toString(), "group_size" to WordListCatalog.myWordGroupSize.toString())
            DiscoverController.reportRecent(RecentRecord(requestType, res_id = name, subtitle = tag, extras = param))
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        AudioController.stop()
        /**
         * 上报时长
         */
        val duration = System.currentTimeMillis() - resumeTime
        if (duration > 0) {
            // An is check also matches subclasses. Any activity that matches none of the four gets
            // an empty type and reports no time.
            val type = when (this) {
                is WordCardActivity -> "word_card"
                is WordSpellActivity -> "word_spell"
                is WordMultipleChoicesActivity -> "word_multiple_choices"
                is WordExampleSentenceActivity -> "word_example_sentence"
                else -> ""
            }
            if (type.isNotBlank()) {
                // The report runs in GlobalScope so it can outlive the finishing activity.
                // runCatching only guards the launch call itself, not failures inside the
                // coroutine.
                runCatching {
                    GlobalScope.launch {
                        StudyTimeController.reportStudyTime(duration, type)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
    }

    /**
     * Must return one of the keys that start maps to an activity. It is also used as the key for
     * saved progress and for uploads.
     */
    abstract fun getStudyType(): String

    abstract fun loadData()

    /**
     * Loads the next word group and offers it in a bottom sheet; returns the group.
     */
    val showNextGroupDialog = {
        // next word group
        val nextWordGroup = WordListFileController.getWordListPage(wordTableId, currentRecitePos + 1, sortOrder)
        val (pageIndex, pageWordList) = nextWordGroup
        var nextGroupDialog: BottomSheetDialog? = null

        if (pageWordList.isNotEmpty()) {
            // Starts the same mode on the next group at pageIndex, then finishes this screen.
            // nextGroupDialog is a captured var, so by click time it holds the dialog assigned
            // below.
            val onStart = {
                nextGroupDialog?.dismiss()
                start(getStudyType(), this, pageWordList, wordTableId, pageIndex)
                finish()
            }

            // Empty callback handed to the choose dialog; mastery changes are reflected through
            // refreshSelectedCount instead.
            val onMasteredChangeCallback = {}

            val view = View.inflate(this, R.layout.dialog_word_continue_next_group, null)
            var dialog: BottomSheetDialog? = null
            val name = WordListFileController.findWordListInfo(wordTableId)
            // Table id 0 gets the review wording, and any other id gets the list name and a
            // one-based group number. For example, pageIndex 2 shows Group 3.
            view.findViewById<TextView>(R.id.mTitleTv).text = when (wordTableId) {
                0 -> {
                    if (isChinese()) "开始复习生词本的单词吧！"
                    else "Start reviewing your wordbook!"
                }
                else -> {
                    if (isChinese()) "开始学习${name?.showName}第${pageIndex + 1}组吧"
                    else "Start learning words of ${name?.showName} Group ${pageIndex + 1} !"
                }
            }
            // shows how many words of the group are not mastered yet
            val refreshSelectedCount = {
                val unmasteredCount = pageWordList.count { !WordBookController.isMastered(it) }
                view.findViewById<TextView>(R.id.mCountTv)?.text = unmasteredCount.toString()
            }
            // Fills the unmastered count once before showing. The same lambda is passed at the
            // check-detail button so the count is recomputed after marks change there.
            refreshSelectedCount()
            view.findViewById<View>(R.id.mCloseBtn).setOnClickListener { dialog?.dismiss() }
            view.findViewById<View>(R.id.mCheckDetailBtn).setOnClickListener { WordReciteHelper.showChooseReciteDialog(this, pageWordList, false, refreshSelectedCount) { onMasteredChangeCallback() } }
            view.findViewById<View>(R.id.mStartBtn).setOnClickListener { onStart() }

            val bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetDialogWithEdit)
            bottomSheetDialog.setContentView(view)
            // Makes the material sheet container transparent so only the inflated layout's own
            // background is visible.
            bottomSheetDialog.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
            BottomSheetUtils.setExpanded(bottomSheetDialog, true)
            bottomSheetDialog.show()

            // Assigned after show, so the close and start listeners read these vars only when
            // clicked.
            dialog = bottomSheetDialog
            nextGroupDialog = bottomSheetDialog
        } else {
            // An empty next page shows a toast and no dialog, but the lambda still returns the
            // fetched group.
            ToastUtil.show(getString(R.string.no_more), false)
        }
        nextWordGroup
    }

    /**
     * LinkedHashSet keeps insertion order and drops duplicates.
     */
    private val reportedWords = LinkedHashSet<String>()

    companion object {
        // Null or blank words are dropped before launching. An unknown studyType falls back to the
        // card activity, and wordTableId and currentRecitePos default to -1.
        fun start(studyType: String, context: Context, words: List<String?>?, wordTableId: Int = -1, currentRecitePos: Int = -1, isEbbinghausReview: Boolean = false, wordSentenceList: ArrayList<out Parcelable>? = null) {
            val actualWords = arrayListOf<String>()
            words?.forEach { if (!it.isNullOrBlank()) { actualWords.add(it) } }
            val activity = when (studyType) {
                "word_card" -> WordCardActivity::class.java
                "word_example_sentence" -> WordExampleSentenceActivity::class.java
                "word_multiple_choices" -> WordMultipleChoicesActivity::class.java
                "word_multiple_choices_with_origin_sentence" -> WordMultipleChoicesActivityForRead::class.java
                "word_multiple_choices_en_to_en" -> WordMultipleChoicesActivityForEnToEn::class.java
                "word_spell" -> WordSpellActivity::class.java
                else -> WordCardActivity::class.java
            }
            val intent = Intent(context, activity)
            intent.putExtra("word_table_id", wordTableId)
            intent.putExtra("current_recite_pos", currentRecitePos)
            intent.putStringArrayListExtra("words", actualWords)
            intent.putExtra("is_ebbinghaus_review", isEbbinghausReview)
            // May be null when no sentences are passed.
            intent.putParcelableArrayListExtra("word_sentence_list", wordSentenceList)
            context.startActivity(intent)
        }
    }
}
