/*
 * Fills a banked cloze as a user would. ExamSteps.openPaper opens the single cet4_cloze paper. For
 * each blank, fill taps the blank's clickable span and picks a word in the bank dialog that opens.
 * The test then checks the activity's mCurrentContent and the answers shown. Only the second blank
 * is answered wrong, so only that blank may be kept as a mistake.
 */
package com.mobile.shannon.pax.study.examination.cloze

import android.text.Selection
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.study.examination.ExamSteps
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import com.mobile.shannon.pax.widget.getwordtextview.TextClickableSpan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Job 6.11: a banked cloze fills each blank from the word bank; showing the answers marks the wrong blank and keeps it as a mistake. */
@RunWith(RobolectricTestRunner::class)
class BankedClozeActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun wrongBlankIsMarkedAndKept() {
        val activity = ExamSteps.openPaper("13800006111", "cet4_cloze", BankedClozeActivity::class.java)
        val content = activity.findViewById<GetWordTextView>(R.id.mContentTv)!!
        // The passage loads after the screen opens; the first blank's marker shows that it has
        // arrived.
        AccountSteps.idleUntil("the passage") { content.text.contains("__1__") }
        AccountSteps.assertOnScreen(activity.findViewById<View>(R.id.mResetBtn)!!)

        fill(content, "__1__", "walks")
        fill(content, "__2__", "takes")
        // A filled blank reads __word__ in place of its numbered marker, which is what fill waits
        // for.
        assertEquals("Tom __walks__ to school every day. Yesterday he __takes__ the bus.", activity.mCurrentContent)
        activity.findViewById<View>(R.id.mShowAnswerBtn)!!.performClick()

        // The wrong blank shows the chosen word followed by the right one.
        assertTrue(content.text.toString(), content.text.contains("takes took"))
        val mistakes = ExamSteps.savedMistakes()
        // Exactly one paper may be kept, and its mistakes must list question 1 alone.
        assertEquals(listOf(1), mistakes.single().mistake_questions)
    }

    /** Taps the blank as the text view's link handling does, then the word in the bank that opens. */
    private fun fill(content: GetWordTextView, blank: String, word: String) {
        val text = content.text as Spannable
        val start = text.indexOf(blank)
        // A TextClickableSpan can cover the same range, so the blank's own span is taken as the
        // other ClickableSpan that starts and ends exactly at the marker.
        val span = text.getSpans(start, start + blank.length, ClickableSpan::class.java)
            .first { it !is TextClickableSpan && text.getSpanStart(it) == start && text.getSpanEnd(it) == start + blank.length }
        // Selects the span's range before onClick, as the text view's link handling does.
        Selection.setSelection(text, text.getSpanStart(span), text.getSpanEnd(span))
        span.onClick(content)
        val bank = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.mWordTagsList)!!
        (0 until bank.childCount).map { bank.getChildAt(it) }.first { texts(it).contains(word) }.performClick()
        // The word is written into the blank after the tap, so the next blank is tapped only once
        // this one shows the word.
        AccountSteps.idleUntil("the word in its blank") { content.text.contains("__${word}__") }
    }

    private fun texts(v: View): List<String> = when (v) {
        is android.widget.TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
