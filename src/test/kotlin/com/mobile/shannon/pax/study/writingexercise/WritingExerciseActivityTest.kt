/*
 * Exercises the writing-practice screen against the backend. Each test signs in with a phone
 * number of its own, so the exact history contents it asserts hold only what that test wrote.
 * Essays are typed and submitted through the screen, and the score appearing is taken as the end
 * of the save. What was saved is then read back directly through StudyController and
 * PaxDocController instead of through the screen. The export test goes on into the work it creates
 * and then into the history screen, where clearing passes a confirm dialog. Every test starts and
 * ends signed out.
 */
package com.mobile.shannon.pax.study.writingexercise

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.write.WritingWebActivity
import com.mobile.shannon.pax.entity.study.WritingExerciseRecord
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 6.19: writing practice draws a topic, saves the essay written to it, exports it to a work, and the history holds it until cleared. */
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
        // The topic view is filled from the drawn exercise, so the wait needs both the exercise
        // and non-blank topic text.
        AccountSteps.idleUntil("the topic") { activity.exercise != null && topic.text.isNotBlank() }

        val essay = "A good book can change the way we think, and school is a fair place to learn."
        activity.findViewById<EditText>(R.id.mMyAnswerEt)!!.setText(essay)
        activity.findViewById<TextView>(R.id.mCommitAnswerBtn)!!.performClick()
        // A shown score is the sign that the submit round trip has finished.
        AccountSteps.idleUntil("the score") { activity.findViewById<TextView>(R.id.mScoreTv)!!.text.isNotBlank() }

        var history: List<WritingExerciseRecord> = emptyList()
        // The history arrives through a callback, and runBlocking makes it finish before the
        // assertions read it.
        runBlocking { StudyController.fetchWritingExerciseHistory("ALL") { history = it } }
        assertEquals(listOf(essay), history.map { it.answer })
        // The saved record carries the id of the exercise that was drawn.
        assertEquals(activity.exercise!!.id, history.single().id)
        // The topic text may hold more than the title, so containment is checked rather than
        // equality.
        assertTrue(topic.text.contains(history.single().title!!))
    }

    @Test
    fun aDashBetweenWordsIsNotCountedAsAWord() {
        AccountSteps.signInByPhone("13800006193")
        val activity = AccountSteps.open(WritingExerciseActivity::class.java)
        activity.findViewById<EditText>(R.id.mMyAnswerEt)!!.setText("Walk first -- then write.")
        // "Walk first -- then write." splits into five space-separated tokens, but the dash is
        // expected not to count, leaving 4. substringBefore(" ") keeps just the number from the
        // label.
        assertEquals("4", activity.findViewById<TextView>(R.id.mWordCountTv)!!.text.toString().substringBefore(" "))
    }

    @Test
    fun theEssayIsExportedToAWorkAndTheHistoryCleared() {
        AccountSteps.signInByPhone("13800006192")
        val activity = AccountSteps.open(WritingExerciseActivity::class.java)
        AccountSteps.idleUntil("the topic") { activity.exercise != null }
        val essay = "Reading every day keeps the mind awake."
        activity.findViewById<EditText>(R.id.mMyAnswerEt)!!.setText(essay)
        activity.findViewById<TextView>(R.id.mCommitAnswerBtn)!!.performClick()
        AccountSteps.idleUntil("the score") { activity.findViewById<TextView>(R.id.mScoreTv)!!.text.isNotBlank() }

        activity.findViewById<View>(R.id.mExportBtn)!!.performClick()
        // peekNextStartedActivity waits without consuming the intent.
        AccountSteps.idleUntil("the work opened") { shadowOf(activity).peekNextStartedActivity()?.component?.className == WritingWebActivity::class.java.name }
        // This call then consumes the intent, so the history button's intent is the next one
        // taken.
        shadowOf(activity).nextStartedActivity
        // single() requires exactly one work in the WORK folder, the one the export made.
        val work = runBlocking { PaxDocController.docService.getFiles(PaxFolderType.WORK.id, null, null, null, null, 0, 100, null) }.single()
        // The work's delta content must include the essay text.
        assertTrue(runBlocking { PaxDocController.docService.getDelta(work.paxId) }.content!!.contains(essay))

        activity.findViewById<View>(R.id.mHistoryBtn)!!.performClick()
        val history = AccountSteps.open(WritingExerciseHistoryActivity::class.java, shadowOf(activity).nextStartedActivity)
        AccountSteps.idleUntil("the essay listed") { history.adapter?.data?.size == 1 }
        AccountSteps.assertOnScreen(history.findViewById<View>(R.id.mClearBtn)!!)
        history.findViewById<View>(R.id.mClearBtn)!!.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // The screen emptying is checked first, and then the server is read.
        AccountSteps.idleUntil("the history emptied") { history.adapter?.data?.isEmpty() == true }
        // records starts as null, so a callback that never runs fails the comparison with the
        // empty list.
        var records: List<WritingExerciseRecord>? = null
        runBlocking { StudyController.fetchWritingExerciseHistory("ALL") { records = it } }
        assertEquals(emptyList<WritingExerciseRecord>(), records)
    }
}
