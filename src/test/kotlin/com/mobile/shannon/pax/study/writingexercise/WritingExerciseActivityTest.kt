package com.mobile.shannon.pax.study.writingexercise

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.study.WritingExerciseRecord
import com.mobile.shannon.pax.study.SignedIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 6.19: writing practice draws a topic, saves the essay written to it, and the history holds it. */
@RunWith(RobolectricTestRunner::class)
class WritingExerciseActivityTest {

    @Test
    fun essayIsSavedToTheHistory() {
        SignedIn.newUser()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(WritingExerciseActivity::class.java,
            Intent(app, WritingExerciseActivity::class.java)).setup().get()
        SignedIn.idleUntil { activity.exercise != null && activity.findViewById<TextView>(R.id.mExerciseTv)!!.text.isNotBlank() }

        val essay = "A good book can change the way we think, and school is a fair place to learn."
        activity.findViewById<EditText>(R.id.mMyAnswerEt)!!.setText(essay)
        activity.findViewById<TextView>(R.id.mCommitAnswerBtn)!!.performClick()
        SignedIn.idleUntil { activity.findViewById<TextView>(R.id.mScoreTv)!!.text.isNotBlank() }

        var history: List<WritingExerciseRecord> = emptyList()
        runBlocking { StudyController.fetchWritingExerciseHistory("ALL") { history = it } }
        assertEquals(listOf(essay), history.map { it.answer })
        assertEquals(activity.exercise!!.id, history.single().id)
        assertTrue(activity.findViewById<TextView>(R.id.mExerciseTv)!!.text.contains(history.single().title!!))
    }
}
