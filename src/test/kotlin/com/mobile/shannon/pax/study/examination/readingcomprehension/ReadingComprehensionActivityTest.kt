package com.mobile.shannon.pax.study.examination.readingcomprehension

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.ExamInfo
import com.mobile.shannon.pax.study.SignedIn
import com.mobile.shannon.pax.study.examination.ExamListActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 6.12: a reading paper shows the passage, checks the answer chosen, and keeps a wrong one as a mistake. */
@RunWith(RobolectricTestRunner::class)
class ReadingComprehensionActivityTest {

    @Test
    fun wrongAnswerIsKeptAsAMistake() {
        SignedIn.newUser()
        var papers: List<ExamInfo> = emptyList()
        runBlocking { StudyController.examList("cet4_reading", 0, "", null) { papers = it } }
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ExamListActivity.openExam(host, papers.single())
        val activity = Robolectric.buildActivity(ReadingComprehensionActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        SignedIn.idleUntil { runCatching { activity.questionPagerAdapter.fragments.valueAt(0).view != null }.getOrDefault(false) }

        val question = activity.questionPagerAdapter.fragments.valueAt(0).requireView()
        val choices = question.findViewById<RecyclerView>(R.id.mChoiceList)!!
        choices.measure(0, 0); choices.layout(0, 0, 1000, 1000)
        (0 until choices.childCount).map { choices.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.mChoiceTv)!!.text == "A. To the river" }
            .findViewById<CompoundButton>(R.id.mChoiceRb)!!.isChecked = true
        activity.findViewById<View>(R.id.mShowAnswerBtn)!!.performClick()

        var mistakes: List<ExamInfo> = emptyList()
        SignedIn.idleUntil {
            runBlocking { StudyController.fetchExamCompletedStatus(null) { mistakes = it } }
            mistakes.isNotEmpty()
        }
        assertEquals("r1", mistakes.single().id)
        assertEquals(listOf(0), mistakes.single().mistake_questions)
    }
}
