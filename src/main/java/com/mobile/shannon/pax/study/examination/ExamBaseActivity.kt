/*
 * Provides the shared behaviour of exam screens. Subclasses supply their views through the
 * nullable getters, and initViews wires the back, menu, previous/next buttons and a thoughts page
 * into the pager using whichever views exist. Exam details are read lazily from the launching
 * intent. Each resume and pause brackets a timing window whose length is reported as study time,
 * and destroying the screen records the exam as a recent item. Word-list change events from
 * EventBus keep a local list of collected words and update a counter view.
 */
package com.mobile.shannon.pax.study.examination

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.navigation.NavigationView
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.reportExamContent
import com.mobile.shannon.pax.controllers.StudyTimeController
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.dictionary.WordWithSentenceInfo
import com.mobile.shannon.pax.entity.discover.RecentRecord
import com.mobile.shannon.pax.entity.event.ExamMarkCompletedEvent
import com.mobile.shannon.pax.entity.event.MyWordListChangeEvent
import com.mobile.shannon.pax.entity.exam.ExamInfo
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.read.readmark.ReadMarkFragment
import com.mobile.shannon.pax.read.setupReadPage
import com.mobile.shannon.pax.util.dialog.DialogUtil

import app.ui.view.setInvisible

import kotlin.properties.Delegates

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import net.lucode.hackware.magicindicator.MagicIndicator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class ExamBaseActivity : PaxBaseActivity() {
    val sessionKey: String = FeatureFlags.examListOrderBy

    /**
     * The cast fails when the intent has no "exam_info" extra, so every launch of a subclass must
     * supply one.
     */
    val examInfo: ExamInfo by lazy { intent.getSerializableExtra("exam_info") as ExamInfo }
    val examId by lazy { examInfo.id() }
    val examTitle by lazy { examInfo.title() }
    val isMistakeMode: Boolean by lazy { intent.getBooleanExtra("is_mistake_mode", false) }
    /**
     * Null when the intent carries no "mistakes" extra.
     */
    val mistakeIds: List<Int>? by lazy { intent.getIntegerArrayListExtra("mistakes") }

    val wordsWithSentences = ArrayList<WordWithSentenceInfo>()
    /**
     * Every assignment writes the new count into the count view, and
     * onReceiveMyWordListChangeEvent may overwrite that text afterwards.
     */
    private var mReviewWordsCount by Delegates.observable(0) { _, _, new ->
        getWordCountView()?.text = new.toString()
    }

    /**
     * Stays zero until the first onResume, and onPause measures the elapsed time from it.
     */
    private var resumeTimeMillis = 0L

    /**
     * These hooks return null unless a subclass overrides them, and each caller skips the wiring
     * for a view that is null.
     */
    open fun getDrawerLayout(): DrawerLayout? = null
    open fun getMenuBtn(): ImageView? = null
    open fun getViewPager(): ViewPager? = null
    open fun getMagicIndicator(): MagicIndicator? = null
    open fun getWordCountView(): TextView? = null
    open fun getNavigationView(): NavigationView? = null
    open fun getBackBtn(): ImageView? = null

    override fun initViews() {
        updateBarColors()
        getBackBtn()?.setOnClickListener { finish() }
        getMenuBtn()?.setOnClickListener { getDrawerLayout()?.openDrawer(Gravity.END) }

        val mPreviousBtn: CardView? = findViewById(R.id.mPreviousBtn)
        val mNextBtn: CardView? = findViewById(R.id.mNextBtn)
        mPreviousBtn?.setOnClickListener(ExamBaseClickListener(this, 3))
        mNextBtn?.setOnClickListener(ExamBaseClickListener(this, 4))

        // The thoughts page is added only when a pager exists, as a single tab titled with the
        // thought string and backed by readMarkFragment.
        getViewPager()?.let { setupReadPage(this, PaxFileType.EXAM.requestType, getNavigationView(), getDrawerLayout(), getMagicIndicator(), it, arrayListOf(Pair(getString(R.string.thought), readMarkFragment))) }

        // The previous/next row is passed isMistakeMode, so its visibility follows mistake mode.
        findViewById<LinearLayout>(R.id.mPrevNextLayout)?.setInvisible(isMistakeMode)
    }

    open fun setupShareBtn(btn: View) {
        btn.setOnClickListener { showShareDialog() }
    }

    /**
     * The upgrade dialog is shown for a locked exam, but the result is still returned, so the
     * caller decides whether to continue.
     */
    fun checkCanAccess(): Boolean {
        if (!examInfo.canAccess()) {
            DialogUtil.showMembershipUpgradeDialog(activity = this, message = getString(R.string.exam_lock_membership_hint), type = examInfo.source())
        }
        return examInfo.canAccess()
    }

    fun recordExamVisit() {
        FeatureFlags.saveExamInputData(examInfo.tag, examInfo.id, null)
    }

    protected open fun showShareDialog() {}

    /**
     * Switches the pager to the given page and also opens the drawer from the end side.
     */
    fun navigateToPage(index: Int) {
        getViewPager()?.currentItem = index
        getDrawerLayout()?.openDrawer(Gravity.END)
    }

    /**
     * Being lazy, the fragment reads examId and examTitle only when initViews first builds the
     * thoughts page.
     */
    private val readMarkFragment by lazy {
        ReadMarkFragment().apply {
            arguments = Bundle().apply {
                putString("readId", examId)
                putString("readType", PaxFileType.EXAM.requestType)
                putString("readTitle", examTitle)
                putString("base_type", "thought")
                putBoolean("show_all_switch", false)
                putBoolean("show_thought_input", true)
            }
        }
    }

    /**
     * The icon first shows the stored state. A click requests the opposite state, and the local
     * flag, the icon and the completion event change only inside the callback passed to the
     * controller.
     */
    fun updateCompletedBtn(completedBtn: ImageView) {
        if (examInfo.isCompleted) { completedBtn.setImageResource(R.drawable.ic_exam_completed) } else { completedBtn.setImageResource(R.drawable.ic_check_circle1) }
        completedBtn.setOnClickListener {
            launch {
                StudyController.setExamCompleted(examId, examInfo.tag, !examInfo.isCompleted) {
                    examInfo.isCompleted = !examInfo.isCompleted
                    if (examInfo.isCompleted) { completedBtn.setImageResource(R.drawable.ic_exam_completed) } else { completedBtn.setImageResource(R.drawable.ic_check_circle1) }
                    EventBus.getDefault().post(ExamMarkCompletedEvent())
                }
            }
        }
    }

    override fun onDestroy() {
        DiscoverController.reportRecent(RecentRecord(type = PaxFileType.EXAM.requestType, res_id = examInfo.id()))
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // For example, a resume at 10,000 ms and a pause at 45,000 ms give 35,000 ms. That value
        // is reported as study time and, being over 30,000, is also reported as exam content.
        val timeUsed = System.currentTimeMillis() - resumeTimeMillis
        if (timeUsed > 0) {
            reportUserAreaStats(moduleName = examTitle, fileId = examInfo.id(), tag = examInfo.tag.toString(), exerciseType = StudyController.exerciseCollection?.getType(examInfo.tag), duration = timeUsed)
        }
        // Sessions longer than 30 seconds are also reported as exam content
        if (timeUsed > 30 * 1000L) {
            try {
                GlobalScope.launch { reportExamContent(title = examInfo.title(), id = examInfo.id(), tag = examInfo.tag.toString(), type = StudyController.exerciseCollection?.getType(examInfo.tag).toString()) }
            } catch (e: Throwable) {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMyWordListChangeEvent(event: MyWordListChangeEvent) {
        // Null or empty word lists are ignored, so the count stays unchanged.
        val words = event.words
        if (words.isNullOrEmpty()) return
        val action = event.action
        // "add" appends one entry per word with the event's sentence, without checking for
        // duplicates. "delete" removes every entry whose word is listed. Any other action only
        // refreshes the count.
        if (action == "add") {
            for (it in words) { wordsWithSentences.add(WordWithSentenceInfo(word = it, sentence = event.sentence)) }
        } else if (action == "delete") {
            wordsWithSentences.removeAll { it.word in words }
        }
        // For example, 120 words first show "120" through the observer, and then the text becomes
        // "..."; at zero the view is hidden.
        mReviewWordsCount = wordsWithSentences.size
        getWordCountView()?.visibility = if (0 < mReviewWordsCount) View.VISIBLE else View.GONE
        // Counts above 99 are shown abbreviated
        if (99 < mReviewWordsCount) { getWordCountView()?.text = "..." }
    }

    override fun onResume() {
        super.onResume()
        resumeTimeMillis = System.currentTimeMillis()
    }

    /** Reports the time spent on this exam as study time of its exercise type. */
    private fun reportUserAreaStats(moduleName: String, fileId: String, tag: String, exerciseType: String?, duration: Long) {
        // A null exercise type is reported under "exam".
        GlobalScope.launch { StudyTimeController.reportStudyTime(duration, exerciseType ?: "exam") }
    }
}
