package com.mobile.shannon.pax.study.examination.multiplechoice

import android.view.View
import android.widget.Button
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

/** Job 6.13: a multiple-choice paper checks the choices made and keeps the wrong ones in the mistake book. */
@RunWith(RobolectricTestRunner::class)
class MultipleChoiceActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun wrongChoiceGoesToTheMistakeBook() {
        AccountSteps.signInByPhone("13800006131")
        var papers: List<ExamInfo> = emptyList()
        runBlocking { StudyController.examList("cet4_choice", 0, "", null) { papers = it } }
        val host = AccountSteps.open(android.app.Activity::class.java)
        ExamListActivity.openExam(host, papers.single())
        val activity = AccountSteps.open(MultipleChoiceActivity::class.java, shadowOf(host).nextStartedActivity)
        val list = activity.findViewById<RecyclerView>(R.id.mList)!!
        AccountSteps.idleUntil("the questions") { list.adapter?.itemCount == 2 }

        fun choose(question: Int, choice: String) {
            val row = rows(row(list, question).findViewById(R.id.mChoiceList)!!)
                .first { it.findViewById<TextView>(R.id.mChoiceTv)!!.text.toString() == choice }
            row.findViewById<CompoundButton>(R.id.mChoiceRb)!!.isChecked = true
        }
        choose(0, "B. walks")
        choose(1, "A. is")
        activity.findViewById<Button>(R.id.mShowAnswerBtn)!!.performClick()

        var mistakes: List<ExamInfo> = emptyList()
        AccountSteps.idleUntil("the mistake saved") {
            runBlocking { StudyController.fetchExamCompletedStatus(null) { mistakes = it } }
            mistakes.isNotEmpty()
        }
        assertEquals(listOf(1), mistakes.single().mistake_questions)
    }

    /** Row [i] of the exam's list, scrolled to: each question row is as tall as the list. */
    private fun row(list: RecyclerView, i: Int): View {
        list.scrollToPosition(i)
        list.forceLayout()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** A question's choices, laid out as tall as they are. */
    private fun rows(list: RecyclerView): List<View> {
        list.forceLayout()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}
