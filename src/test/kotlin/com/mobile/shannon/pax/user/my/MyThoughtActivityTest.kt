/*
 * Seeds read marks on the server through ReadController, then checks MyThoughtActivity's list, its
 * search and its row delete. The list holds only marks of type "thought": of the three marks
 * created in the first test, the one of type "question" never appears. Search runs on the
 * keyboard's search action, and the adapter marks the keyword in each row with
 * ForegroundColorSpans. The second test checks that a keyword holding a bracket is marked exactly
 * as typed.
 */
package com.mobile.shannon.pax.user.my

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.discover.DiscoverSteps
import com.mobile.shannon.pax.user.UserTestSteps
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 8.14: the My tab's thoughts screen lists the user's thoughts on every text, and its search
 * keeps the matching ones; a thought deleted from its row, confirmed, goes.
 */
@RunWith(RobolectricTestRunner::class)
class MyThoughtActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun myThoughtsAreListedAndSearched() {
        AccountSteps.signInByPhone("13900000814")
        runBlocking {
            // Two of these marks are thoughts and one is a question, so the list is expected to
            // hold two entries.
            ReadController.createReadMark("b1", "blog", "Walk, then write.", "A short walk", 2, 0, 12, false, "Why Morning Walks Help Writers", "thought", null)
            ReadController.createReadMark("p1", "poem", "A harbour at rest.", "The boats lie still", 2, 0, 19, false, "The Quiet Harbour", "thought", null)
            ReadController.createReadMark("p1", "poem", "Whose moon?", "a paper moon", 2, 20, 40, false, "The Quiet Harbour", "question", null)
        }
        val activity = AccountSteps.open(MyThoughtActivity::class.java)
        AccountSteps.idleUntil("my thoughts") { activity.adapter?.data?.size == 2 }
        // Compared as sets, since the order the server returns is not checked.
        assertEquals(setOf("Walk, then write.", "A harbour at rest."), activity.adapter!!.data.map { it.markContent }.toSet())

        activity.findViewById<View>(R.id.mSearchBtn)!!.performClick()
        val search = activity.findViewById<EditText>(R.id.mMySearchEt)!!
        AccountSteps.assertOnScreen(search)
        search.setText("harbour")
        // Setting the text alone does not search; the search action on the field starts it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AccountSteps.idleUntil("the thoughts with the word") {
            activity.adapter!!.data.map { it.markContent } == listOf("A harbour at rest.")
        }
        // The keyword is marked whatever its case: "harbour" marks the title's "Harbour".
        val title = SpannableString.valueOf(DiscoverSteps.row(activity, 0).findViewById<TextView>(R.id.mSourceDiscoverTitleTv)!!.text)
        // distinct() collapses repeated spans over the same word; a lower-case keyword still marks
        // the capitalised word in the title.
        assertEquals(listOf("Harbour"), title.getSpans(0, title.length, ForegroundColorSpan::class.java).map { title.substring(title.getSpanStart(it), title.getSpanEnd(it)) }.distinct())

        // The row's more button asks to delete the thought; confirmed, the server deletes it and
        // the row goes.
        DiscoverSteps.row(activity, 0).findViewById<View>(R.id.mMoreBtn)!!.performClick()
        // The delete waits on this confirmation; without it the row stays.
        UserTestSteps.confirm()
        AccountSteps.idleUntil("the thought deleted") { activity.adapter!!.data.isEmpty() }
    }

    @Test
    fun aSearchWithABracketMarksTheKeywordAsTyped() {
        AccountSteps.signInByPhone("13900000815")
        runBlocking {
            ReadController.createReadMark("b1", "blog", "(draft) Walk, then write.", "A short walk", 2, 0, 12, false, "Why Morning Walks Help Writers", "thought", null)
        }
        val activity = AccountSteps.open(MyThoughtActivity::class.java)
        AccountSteps.idleUntil("my thoughts") { activity.adapter?.data?.size == 1 }
        activity.findViewById<View>(R.id.mSearchBtn)!!.performClick()
        val search = activity.findViewById<EditText>(R.id.mMySearchEt)!!
        search.setText("(draft")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Waits until the adapter holds this keyword as well as the row, so the row checked below
        // was bound with this keyword's marks.
        AccountSteps.idleUntil("the search's rows") { activity.adapter!!.highlightKeyword == "(draft" && activity.adapter!!.data.size == 1 }
        val comment = DiscoverSteps.row(activity, 0).findViewById<TextView>(R.id.mCommentTv)!!.text as Spanned
        // Exactly one span, covering "(draft" with its bracket, must be found in the comment.
        assertEquals(listOf("(draft"), comment.getSpans(0, comment.length, ForegroundColorSpan::class.java).map { comment.substring(comment.getSpanStart(it), comment.getSpanEnd(it)) })
    }
}
