package com.mobile.shannon.pax.study.examination.multiplechoice

import android.widget.Button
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

/** Job 6.13: a multiple-choice paper checks the choices made and keeps the wrong ones in the mistake book. */
@RunWith(RobolectricTestRunner::class)
class MultipleChoiceActivityTest {

    @Test
    fun wrongChoiceGoesToTheMistakeBook() {
        SignedIn.newUser()
        var papers: List<ExamInfo> = emptyList()
        runBlocking { StudyController.examList("cet4_choice", 0, "", null) { papers = it } }
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ExamListActivity.openExam(host, papers.single())
        val activity = Robolectric.buildActivity(MultipleChoiceActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mList)!!
        SignedIn.idleUntil { list.adapter?.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)

        fun choose(question: Int, choice: String) {
            val choices = list.getChildAt(question).findViewById<RecyclerView>(R.id.mChoiceList)!!
            choices.measure(0, 0); choices.layout(0, 0, 1000, 1000)
            val row = (0 until choices.childCount).map { choices.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.mChoiceTv)!!.text == choice }
            row.findViewById<CompoundButton>(R.id.mChoiceRb)!!.isChecked = true
        }
        choose(0, "B. walks")
        choose(1, "A. is")
        activity.findViewById<Button>(R.id.mShowAnswerBtn)!!.performClick()

        var mistakes: List<ExamInfo> = emptyList()
        SignedIn.idleUntil {
            runBlocking { StudyController.fetchExamCompletedStatus(null) { mistakes = it } }
            mistakes.isNotEmpty()
        }
        assertEquals(listOf(1), mistakes.single().mistake_questions)
    }
}
