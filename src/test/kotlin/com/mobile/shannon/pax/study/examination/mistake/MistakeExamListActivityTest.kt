package com.mobile.shannon.pax.study.examination.mistake

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.study.SignedIn
import com.mobile.shannon.pax.study.examination.multiplechoice.MultipleChoiceActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 6.17: the mistake notebook lists the papers with wrong answers and replays only those questions. */
@RunWith(RobolectricTestRunner::class)
class MistakeExamListActivityTest {

    @Test
    fun onlyTheWrongQuestionIsReplayed() {
        SignedIn.newUser()
        runBlocking { StudyController.submitMistakes("c1", listOf(1)) {} }
        val app = RuntimeEnvironment.getApplication()
        val notebook = Robolectric.buildActivity(MistakeExamListActivity::class.java,
            Intent(app, MistakeExamListActivity::class.java)).setup().get()
        val rows = notebook.findViewById<RecyclerView>(R.id.mContentList)!!
        SignedIn.idleUntil { rows.adapter?.itemCount == 1 }
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        rows.getChildAt(0).performClick()

        val exam = Robolectric.buildActivity(MultipleChoiceActivity::class.java, shadowOf(notebook).nextStartedActivity).setup().get()
        val questions = exam.findViewById<RecyclerView>(R.id.mList)!!
        SignedIn.idleUntil { questions.adapter?.itemCount != null }
        assertEquals(1, questions.adapter!!.itemCount)
        questions.measure(0, 0); questions.layout(0, 0, 1000, 2000)
        assertEquals("They ___ happy yesterday.", questions.getChildAt(0).findViewById<TextView>(R.id.mQuestionTv)!!.text.toString())
    }
}
