package com.mobile.shannon.pax.study.translationexercise

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.study.TranslationExerciseRecord
import com.mobile.shannon.pax.study.SignedIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 6.18: translation practice draws a sentence, scores the answer typed, and keeps it in the history. */
@RunWith(RobolectricTestRunner::class)
class TranslationExerciseActivityTest {

    @Test
    fun answerIsScoredAndKept() {
        SignedIn.newUser()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(TranslationExerciseActivity::class.java,
            Intent(app, TranslationExerciseActivity::class.java)).setup().get()
        val exercise = activity.findViewById<TextView>(R.id.mExerciseTv)!!
        SignedIn.idleUntil { exercise.text.isNotBlank() }

        val reference = activity.findViewById<TextView>(R.id.mSuggestedAnswerTv)!!.text.toString()
        activity.findViewById<EditText>(R.id.mMyAnswerEt)!!.setText(reference)
        activity.findViewById<TextView>(R.id.mCommitAnswerBtn)!!.performClick()
        SignedIn.idleUntil { activity.findViewById<TextView>(R.id.mScoreTv)!!.text == "100" }

        var records: List<TranslationExerciseRecord> = emptyList()
        runBlocking { StudyController.fetchTranslationExerciseHistory("ALL", activity.language) { records = it } }
        assertEquals(listOf(reference), records.map { it.answer })
        assertEquals(exercise.text.toString(), records.single().title())
    }
}
