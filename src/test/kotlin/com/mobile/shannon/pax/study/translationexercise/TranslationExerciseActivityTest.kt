package com.mobile.shannon.pax.study.translationexercise

import android.widget.EditText
import android.widget.TextView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.study.TranslationExerciseRecord
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 6.18: translation practice draws a sentence, scores the answer typed, and keeps it in the history. */
@RunWith(RobolectricTestRunner::class)
class TranslationExerciseActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun answerIsScoredAndKept() {
        AccountSteps.signInByPhone("13800006181")
        val activity = AccountSteps.open(TranslationExerciseActivity::class.java)
        val exercise = activity.findViewById<TextView>(R.id.mExerciseTv)!!
        AccountSteps.idleUntil("the sentence") { exercise.text.isNotBlank() }

        val reference = activity.findViewById<TextView>(R.id.mSuggestedAnswerTv)!!.text.toString()
        activity.findViewById<EditText>(R.id.mMyAnswerEt)!!.setText(reference)
        activity.findViewById<TextView>(R.id.mCommitAnswerBtn)!!.performClick()
        AccountSteps.idleUntil("the score") { activity.findViewById<TextView>(R.id.mScoreTv)!!.text == "100" }

        var records: List<TranslationExerciseRecord> = emptyList()
        runBlocking { StudyController.fetchTranslationExerciseHistory("ALL", activity.language) { records = it } }
        assertEquals(listOf(reference), records.map { it.answer })
        assertEquals(exercise.text.toString(), records.single().title())
    }
}
