package com.mobile.shannon.pax.study.examination.readingcomprehension

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.ExamInfo
import com.mobile.shannon.pax.study.examination.ExamListActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 6.12: a reading paper shows the passage, checks the answer chosen, and keeps a wrong one as a mistake. */
@RunWith(RobolectricTestRunner::class)
class ReadingComprehensionActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun wrongAnswerIsKeptAsAMistake() {
        AccountSteps.signInByPhone("13800006121")
        var papers: List<ExamInfo> = emptyList()
        runBlocking { StudyController.examList("cet4_reading", 0, "", null) { papers = it } }
        val host = AccountSteps.open(android.app.Activity::class.java)
        ExamListActivity.openExam(host, papers.single())
        val activity = AccountSteps.open(ReadingComprehensionActivity::class.java, shadowOf(host).nextStartedActivity)
        AccountSteps.idleUntil("the question's choices") {
            runCatching { choices(activity).isNotEmpty() }.getOrDefault(false)
        }
        assertEquals("Tom keeps bees. Every spring he moves the hives to the orchard.",
            activity.findViewById<TextView>(R.id.mContentTv)!!.text.toString())
        choices(activity).first { it.findViewById<TextView>(R.id.mChoiceTv)!!.text.toString() == "A. To the river" }
            .findViewById<CompoundButton>(R.id.mChoiceRb)!!.isChecked = true
        activity.findViewById<View>(R.id.mShowAnswerBtn)!!.performClick()

        var mistakes: List<ExamInfo> = emptyList()
        AccountSteps.idleUntil("the mistake saved") {
            runBlocking { StudyController.fetchExamCompletedStatus(null) { mistakes = it } }
            mistakes.isNotEmpty()
        }
        assertEquals("r1", mistakes.single().id)
        assertEquals(listOf(0), mistakes.single().mistake_questions)
    }

    private fun choices(activity: ReadingComprehensionActivity): List<View> {
        val list = activity.questionPagerAdapter.fragments.valueAt(0).requireView().findViewById<RecyclerView>(R.id.mChoiceList)!!
        list.forceLayout()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}
