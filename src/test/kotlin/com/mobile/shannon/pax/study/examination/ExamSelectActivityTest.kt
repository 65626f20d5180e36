/*
 * Walks the exam picker against the server. ExamSelectActivity lists the exam types, and a tapped
 * type starts ExamListActivity with its tag. Rows there either start the exam screen or show the
 * membership dialog. Rows are found by laying the list out with ExamSteps.rows and searching each
 * row's text views through texts. Other cases open the picker with a type that has no papers, or
 * mark a paper done, reset it from the list and poll the server until none is done. Each case is
 * bracketed by AccountSteps.signedOut calls.
 */
package com.mobile.shannon.pax.study.examination

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.study.examination.translate.TranslateExamActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 6.10: the exam types come from the server; a type opens its paper list; a free paper opens
 * its exam screen, a members' paper the membership dialog; the list's reset clears the papers done.
 */
@RunWith(RobolectricTestRunner::class)
class ExamSelectActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun typeOpensPapersAndLockedPaperAsksForMembership() {
        AccountSteps.signInByPhone("13800006101")
        val select = AccountSteps.open(ExamSelectActivity::class.java)
        val types = select.findViewById<RecyclerView>(R.id.mExamList)!!
        // While the adapter is still null the count is taken as 0, so the wait holds until types
        // have loaded.
        AccountSteps.idleUntil("the exam types") { (types.adapter?.itemCount ?: 0) > 0 }
        ExamSteps.rows(types).first { texts(it).contains("CET-4 translation") }.performClick()
        val listIntent = shadowOf(select).nextStartedActivity
        assertEquals(ExamListActivity::class.java.name, listIntent.component!!.className)
        // The tag is what the list loads its papers by; the reset case uses the same tag with
        // StudyController.
        assertEquals("cet4_translate", listIntent.getStringExtra("tag"))

        val list = AccountSteps.open(ExamListActivity::class.java, listIntent)
        val papers = list.findViewById<RecyclerView>(R.id.mContentList)!!
        // Waits until both papers whose titles start with 2021 June are laid out, because paper()
        // clicks the first row whose text matches.
        AccountSteps.idleUntil("the papers") { ExamSteps.rows(papers).count { texts(it).any { t -> t.startsWith("2021 June") } } == 2 }
        fun paper(title: String) = ExamSteps.rows(papers).first { texts(it).contains(title) }

        paper("2021 June, set 1").performClick()
        assertEquals(TranslateExamActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)

        // The members' paper must show the dialog and start nothing, which the null check below
        // proves.
        paper("2021 June, set 2").performClick()
        AccountSteps.idleUntil("the membership dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertNull(shadowOf(list).nextStartedActivity)
    }

    @Test
    fun aTypeWithNoPapersShowsAnEmptyList() {
        AccountSteps.signInByPhone("13800006103")
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ExamSelectActivity::class.java).putExtra("type", "Listening")
        val select = AccountSteps.open(ExamSelectActivity::class.java, intent)
        AccountSteps.idleUntil("the empty list") { select.findViewById<RecyclerView>(R.id.mExamList)!!.adapter?.itemCount == 0 }
    }

    @Test
    fun resetClearsThePapersDoneAtTheServer() {
        AccountSteps.signInByPhone("13800006102")
        // Marks paper t1 of this tag done before the list opens, so the list's tagCount starts at
        // 1.
        runBlocking { StudyController.setExamCompleted("t1", "cet4_translate", true) }
        val select = AccountSteps.open(ExamSelectActivity::class.java)
        val types = select.findViewById<RecyclerView>(R.id.mExamList)!!
        AccountSteps.idleUntil("the exam types") { (types.adapter?.itemCount ?: 0) > 0 }
        ExamSteps.rows(types).first { texts(it).contains("CET-4 translation") }.performClick()
        val list = AccountSteps.open(ExamListActivity::class.java, shadowOf(select).nextStartedActivity)
        AccountSteps.idleUntil("the count of papers done") { list.tagCount == 1 }

        list.findViewById<View>(R.id.mResetBtn)!!.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        var done = -1
        AccountSteps.idleUntil("no paper done at the server") {
            // The server is asked on each poll; done starts at -1, so a callback that never fires
            // cannot pass as 0.
            runBlocking { StudyController.getExamListByTag("cet4_translate") { done = it } }
            done == 0
        }
    }

    /**
     * Gathers the text of every TextView in a row, depth first, so a title matches however deeply
     * the row's layout nests it.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
