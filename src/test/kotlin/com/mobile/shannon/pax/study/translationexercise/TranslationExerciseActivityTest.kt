/*
 * Drives the translation practice screen under Robolectric, and checks both what it shows and what
 * the server returns through the study controller and the doc service. Each test signs in by phone
 * and opens the activity. It waits with idleUntil for the sentence to load before it touches any
 * view. The first test types the shown reference answer and expects a score of 100 and one history
 * record. The second switches the direction through the language menu. The third commits a free
 * answer, opens the history from the intent it started, exports the history to a work and then
 * clears it.
 */
package com.mobile.shannon.pax.study.translationexercise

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
import com.mobile.shannon.pax.entity.study.TranslationExerciseRecord
import com.mobile.shannon.pax.user.UserTestSteps
import com.mobile.shannon.pax.write.WritingWebActivity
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

/** Job 6.18: translation practice draws a sentence, scores the answer typed, and keeps it in the history, which exports and clears. */
@RunWith(RobolectricTestRunner::class)
class TranslationExerciseActivityTest {

    /**
     * Signing out before each test keeps an account from an earlier test out of this one, and
     * tearDown signs out again so the next test starts from the same state.
     */
    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun answerIsScoredAndKept() {
        AccountSteps.signInByPhone("13800006181")
        val activity = AccountSteps.open(TranslationExerciseActivity::class.java)
        val exercise = activity.findViewById<TextView>(R.id.mExerciseTv)!!
        // The sentence arrives asynchronously, so the reference answer is read only after the
        // exercise text is no longer blank.
        AccountSteps.idleUntil("the sentence") { exercise.text.isNotBlank() }

        val reference = activity.findViewById<TextView>(R.id.mSuggestedAnswerTv)!!.text.toString()
        // Typing the suggested answer word for word is what the test relies on to get a full
        // score.
        activity.findViewById<EditText>(R.id.mMyAnswerEt)!!.setText(reference)
        activity.findViewById<TextView>(R.id.mCommitAnswerBtn)!!.performClick()
        // The score is compared as text, so it must read exactly "100". It is polled because it
        // appears only after the commit is handled, not at the moment of the click.
        AccountSteps.idleUntil("the score") { activity.findViewById<TextView>(R.id.mScoreTv)!!.text == "100" }
        AccountSteps.assertOnScreen(activity.findViewById<View>(R.id.mNextBtn)!!)

        var records: List<TranslationExerciseRecord> = emptyList()
        // runBlocking waits for the fetch, and the callback replaces records. If the callback
        // never fires, records stays the empty list and the next assertion fails.
        runBlocking { StudyController.fetchTranslationExerciseHistory("ALL", activity.language) { records = it } }
        // Exactly one record holding the typed answer is expected, so a second save of the same
        // answer would make this list two long.
        assertEquals(listOf(reference), records.map { it.answer })
        // single() also fails when there is more than one record, and the record's title must
        // match the sentence that was shown.
        assertEquals(exercise.text.toString(), records.single().title())
    }

    @Test
    fun theLanguageButtonNamesTheDirectionOfTheSentenceShown() {
        AccountSteps.signInByPhone("13800006183")
        val activity = AccountSteps.open(TranslationExerciseActivity::class.java)
        val exercise = activity.findViewById<TextView>(R.id.mExerciseTv)!!
        // \p{IsHan} matches any Han ideograph, so a match means the sentence contains Chinese
        // characters.
        val chinese = Regex("\\p{IsHan}")
        AccountSteps.idleUntil("the sentence") { exercise.text.isNotBlank() }
        // A newly signed-in account is expected to start on a Chinese sentence, with the label
        // naming that direction.
        assertTrue(chinese.containsMatchIn(exercise.text))
        assertEquals("Chinese to English", activity.findViewById<TextView>(R.id.mLanguageTv)!!.text.toString())

        activity.findViewById<View>(R.id.mLanguageBtn)!!.performClick()
        // Option 1 of the menu that opens is the one the label below then names as "English to
        // Chinese".
        UserTestSteps.chooseOption(1)
        // Both conditions are needed: not blank rules out an empty view between loads, and no Han
        // characters rules out the old Chinese sentence still showing.
        AccountSteps.idleUntil("an English sentence") { exercise.text.isNotBlank() && !chinese.containsMatchIn(exercise.text) }
        assertEquals("English to Chinese", activity.findViewById<TextView>(R.id.mLanguageTv)!!.text.toString())
    }

    @Test
    fun theHistoryIsExportedToAWorkAndCleared() {
        AccountSteps.signInByPhone("13800006182")
        val activity = AccountSteps.open(TranslationExerciseActivity::class.java)
        AccountSteps.idleUntil("the sentence") { activity.findViewById<TextView>(R.id.mExerciseTv)!!.text.isNotBlank() }
        // A free translation is used here, so any score will do and the test only waits for the
        // score view to be filled.
        activity.findViewById<EditText>(R.id.mMyAnswerEt)!!.setText("My own translation")
        activity.findViewById<TextView>(R.id.mCommitAnswerBtn)!!.performClick()
        AccountSteps.idleUntil("the score") { activity.findViewById<TextView>(R.id.mScoreTv)!!.text.isNotBlank() }

        activity.findViewById<View>(R.id.mHistoryBtn)!!.performClick()
        // The history screen is opened from the intent the button started, so it receives exactly
        // what the practice screen passed to it.
        val history = AccountSteps.open(TranslationExerciseHistoryActivity::class.java, shadowOf(activity).nextStartedActivity)
        // The adapter may not be set yet, hence the safe calls. One committed answer should give
        // one row.
        AccountSteps.idleUntil("the answer listed") { history.adapter?.data?.size == 1 }

        // Waiting for the writing screen to be started is what orders the server query below after
        // the export.
        history.findViewById<View>(R.id.mGrammarCheckTv)!!.performClick()
        // peekNextStartedActivity leaves the intent in place, so polling it repeatedly does not
        // consume it.
        AccountSteps.idleUntil("the work opened") { shadowOf(history).peekNextStartedActivity()?.component?.className == WritingWebActivity::class.java.name }
        // This lists the WORK folder from offset 0 with 100 items. single() requires the export to
        // have made exactly one work for this account.
        val work = runBlocking { PaxDocController.docService.getFiles(PaxFolderType.WORK.id, null, null, null, null, 0, 100, null) }.single()
        // The work's delta content must contain the committed answer text.
        assertTrue(runBlocking { PaxDocController.docService.getDelta(work.paxId) }.content!!.contains("My own translation"))

        // Clearing asks for confirmation, and the positive button of the latest MaterialDialog
        // confirms it.
        history.findViewById<View>(R.id.mClearBtn)!!.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        AccountSteps.idleUntil("the history emptied") { history.adapter?.data?.isEmpty() == true }
        // Starting from null rather than an empty list means a callback that never fires fails the
        // comparison instead of passing it.
        var records: List<TranslationExerciseRecord>? = null
        runBlocking { StudyController.fetchTranslationExerciseHistory("ALL", history.language) { records = it } }
        assertEquals(emptyList<TranslationExerciseRecord>(), records)
    }
}
