/*
 * Covers the mistake notebook. Mistakes are sent to the server with StudyController.submitMistakes
 * before MistakeExamListActivity opens, so the notebook's rows come from the server. The first
 * case checks a paper's count and today's date, then that tapping it starts MultipleChoiceActivity
 * with only the kept question. The second searches by title, keeping one match and then none. The
 * third opens the search field in the dark theme and checks that its text reads on it.
 */
package com.mobile.shannon.pax.study.examination.mistake

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.study.examination.ExamSteps
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.study.examination.multiplechoice.MultipleChoiceActivity
import com.mobile.shannon.pax.user.UserTestSteps
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Job 6.17: the mistake notebook lists the papers with wrong answers, each with when it was kept, and replays only those questions. */
@RunWith(RobolectricTestRunner::class)
class MistakeExamListActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun onlyTheWrongQuestionIsReplayed() {
        AccountSteps.signInByPhone("13800006171")
        // Keeps question 1 of paper c1 as the one mistake; the empty lambda ignores the reply.
        runBlocking { StudyController.submitMistakes("c1", listOf(1)) {} }
        val notebook = AccountSteps.open(MistakeExamListActivity::class.java)
        val papers = notebook.findViewById<RecyclerView>(R.id.mContentList)!!
        AccountSteps.assertOnScreen(notebook.findViewById<View>(R.id.mSearchBtn)!!)
        // Waits for laid-out rows as well as adapter data, since the reads below need views and
        // not just data.
        AccountSteps.idleUntil("the paper with mistakes") { notebook.adapter?.data?.size == 1 && ExamSteps.rows(papers).isNotEmpty() }
        assertEquals("1", ExamSteps.rows(papers)[0].findViewById<TextView>(R.id.mCountTv)!!.text.toString())
        val kept = ExamSteps.rows(papers)[0].findViewById<TextView>(R.id.mTimeTv)!!.text.toString()
        // Only the yyyy-MM-dd prefix in the default locale is compared, so whatever follows the
        // date is not checked.
        assertTrue(kept, kept.startsWith(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())))
        ExamSteps.rows(papers)[0].performClick()

        val intent = shadowOf(notebook).nextStartedActivity
        assertEquals(MultipleChoiceActivity::class.java.name, intent.component!!.className)
        val exam = AccountSteps.open(MultipleChoiceActivity::class.java, intent)
        val questions = exam.findViewById<RecyclerView>(R.id.mList)!!
        AccountSteps.idleUntil("the questions") { questions.adapter != null }
        // Only the kept question is replayed, so the list holds exactly one row.
        assertEquals(1, questions.adapter!!.itemCount)
        assertEquals("They ___ happy yesterday.", ExamSteps.rows(questions)[0].findViewById<TextView>(R.id.mQuestionTv)!!.text.toString())
    }

    @Test
    fun aSearchListsOnlyThePapersWhoseTitleHoldsIt() {
        AccountSteps.signInByPhone("13800006172")
        // Two papers get a mistake each, so a search has one to keep and one to drop.
        runBlocking { listOf("c1", "r1").forEach { StudyController.submitMistakes(it, listOf(1)) {} } }
        val notebook = AccountSteps.open(MistakeExamListActivity::class.java)
        val papers = notebook.findViewById<RecyclerView>(R.id.mContentList)!!
        AccountSteps.idleUntil("both papers") { notebook.adapter?.data?.size == 2 }
        notebook.findViewById<View>(R.id.mSearchBtn)!!.performClick()
        val search = notebook.findViewById<EditText>(R.id.mSearchEt)!!
        search.setText("reading")
        // Setting the text alone does not search; the keyboard's search action starts it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AccountSteps.idleUntil("the matching paper") {
            // The titles of all laid-out rows must be exactly the one matching title.
            ExamSteps.rows(papers).map { it.findViewById<TextView>(R.id.mTitleTv)?.text.toString() } == listOf("Reading 1")
        }
        // A term no title holds must leave the adapter's data empty.
        search.setText("zzqx")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AccountSteps.idleUntil("no paper") { notebook.adapter!!.data.isEmpty() }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the field's ground is read from what it draws
    fun theSearchReadsOnItsFieldInTheDarkTheme() {
        AccountSteps.signInByPhone("13800006173")
        // The notebook is opened inside inTheDarkTheme, so it is created under that theme.
        UserTestSteps.inTheDarkTheme {
            val notebook = AccountSteps.open(MistakeExamListActivity::class.java)
            notebook.findViewById<View>(R.id.mSearchBtn)!!.performClick()
            val search = notebook.findViewById<EditText>(R.id.mSearchEt)!!
            AccountSteps.assertOnScreen(search)
            search.setText("tense")
            // The text is set first, so there is something to read against the field's background.
            UserTestSteps.assertReadsOnItsField(search)
        }
    }
}
