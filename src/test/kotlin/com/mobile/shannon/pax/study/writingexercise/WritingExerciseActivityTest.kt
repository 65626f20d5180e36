package com.mobile.shannon.pax.study.writingexercise

import android.widget.EditText
import android.widget.TextView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.study.WritingExerciseRecord
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 6.19: writing practice draws a topic, saves the essay written to it, and the history holds it. */
@RunWith(RobolectricTestRunner::class)
class WritingExerciseActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun essayIsSavedToTheHistory() {
        AccountSteps.signInByPhone("13800006191")
        val activity = AccountSteps.open(WritingExerciseActivity::class.java)
        val topic = activity.findViewById<TextView>(R.id.mExerciseTv)!!
        AccountSteps.idleUntil("the topic") { activity.exercise != null && topic.text.isNotBlank() }

        val essay = "A good book can change the way we think, and school is a fair place to learn."
        activity.findViewById<EditText>(R.id.mMyAnswerEt)!!.setText(essay)
        activity.findViewById<TextView>(R.id.mCommitAnswerBtn)!!.performClick()
        AccountSteps.idleUntil("the score") { activity.findViewById<TextView>(R.id.mScoreTv)!!.text.isNotBlank() }

        var history: List<WritingExerciseRecord> = emptyList()
        runBlocking { StudyController.fetchWritingExerciseHistory("ALL") { history = it } }
        assertEquals(listOf(essay), history.map { it.answer })
        assertEquals(activity.exercise!!.id, history.single().id)
        assertTrue(topic.text.contains(history.single().title!!))
    }
}
