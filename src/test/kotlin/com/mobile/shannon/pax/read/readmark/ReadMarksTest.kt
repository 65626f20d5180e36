/*
 * Drives marks in the article reader. openRead starts NewsReadActivity from a plain caller and
 * waits for its text. pressSentence lays the list out, highlights the sentence at an offset as a
 * long press would, and returns the sentence dialog once its mark buttons are wired. One test
 * highlights one sentence, writes a thought on the next paragraph, and checks the drawer list, the
 * drawn clauses and the server totals. The others check sentence splitting and the timing of
 * presses on blank space, and that marks list by kind, offer their actions, and that export asks a
 * free account to upgrade.
 */
package com.mobile.shannon.pax.read.readmark

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.read.ReadingLogin
import com.mobile.shannon.pax.read.newsread.NewsReadActivity
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import com.mobile.shannon.pax.widget.getwordtextview.TextSegmentUtils
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Jobs 4.7 and 4.8 in the article reader: a long press on a sentence opens its dialog, which
 * highlights it or takes a thought on it; the drawer's marks list shows them by kind, and export
 * is offered to members only; a long press on my mark offers its actions.
 */
@RunWith(RobolectricTestRunner::class)
class ReadMarksTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    private fun openRead(type: PaxFileType, id: String, title: String): NewsReadActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        NewsReadActivity.start(caller, type, id, title)
        val activity = AccountSteps.open(NewsReadActivity::class.java, shadowOf(caller).nextStartedActivity)
        AccountSteps.idleUntil("the text") { activity.adapter != null }
        return activity
    }

    /**
     * single() fails the test if the reader holds no ReadMarkFragment or more than one.
     */
    private fun thoughtsFragment(activity: NewsReadActivity) = activity.supportFragmentManager.fragments
        .filterIsInstance<ReadMarkFragment>().single()

    /** Long-presses the paragraph at [position] at [offset], as the reader's finger does, and returns the sentence dialog. */
    private fun pressSentence(activity: NewsReadActivity, position: Int, offset: Int): Dialog {
        val list = activity.findViewById<RecyclerView>(R.id.mContentList)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        // A fixed 1080 by 5000 layout gives the paragraph a view holder and a text layout to press
        // on.
        list.layout(0, 0, 1080, 5000)
        val text = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<GetWordTextView>(R.id.mTextTv)!!
        val before = ShadowDialog.getLatestDialog()
        // Calls highLightString with the sentence found at the offset in place of a real touch;
        // getSentenceAt returns the sentence with its start and end, as the splitting test shows.
        text.highLightString(TextSegmentUtils.getSentenceAt(offset, text.text.toString()), false)
        // Compared against the dialog from before the press, so an older dialog still showing does
        // not end the wait.
        AccountSteps.idleUntil("the sentence dialog") { ShadowDialog.getLatestDialog().let { it != before && it.isShowing } }
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's mark buttons work once it knows the user's marks on the sentence.
        AccountSteps.idleUntil("the sentence's marks") { shadowOf(dialog.findViewById<View>(R.id.mAddNoteLayout)).onClickListener != null }
        return dialog
    }

    @Test
    fun aSentenceIsHighlightedAndGetsAThought() {
        val session = AccountSteps.signInByPhone("13900000047")
        val activity = openRead(PaxFileType.BLOG, "b1", "Why Morning Walks Help Writers")

        // Paragraph 2 takes the highlight and paragraph 3 the thought; the thought's listPosition
        // of 3 is checked below.
        val first = pressSentence(activity, 2, 5)
        first.findViewById<View>(R.id.mAddHighlightMarkBtn)!!.performClick()
        // The highlight closes the dialog, and waiting for that keeps the second press from
        // starting while the first dialog is still open.
        AccountSteps.idleUntil("the highlight") { !first.isShowing }

        val second = pressSentence(activity, 3, 5)
        second.findViewById<View>(R.id.mAddNoteLayout)!!.performClick()
        val note = ShadowDialog.getLatestDialog()
        note.findViewById<EditText>(R.id.mInputEt)!!.setText("Notebooks catch what walks shake loose.")
        note.findViewById<View>(R.id.mConfirmBtn)!!.performClick()

        // The thought shows in the drawer's list, and both marks are drawn in the text.
        val marks = thoughtsFragment(activity)
        AccountSteps.idleUntil("the thought in the list") {
            marks.adapter!!.data.any { it.markContent == "Notebooks catch what walks shake loose." }
        }
        AccountSteps.idleUntil("the marks in the text") { activity.adapter!!.readMarkClauses.size == 2 }
        val thought = marks.adapter!!.data.single()
        assertEquals(3, thought.listPosition)
        assertTrue(thought.originContent!!.startsWith("Many writers keep a notebook"))

        val counts = ReadingLogin.get(session.token, "readmark/queryMarkTotal?read_id=b1&read_type=blog&filter=my")
        // Compared as the whole JSON string, so key order and spacing matter: one thought, no
        // question, one highlight.
        assertEquals("{\"thought\":1,\"question\":0,\"highlight\":1}", counts)
    }

    @Test
    fun aPressOnTheSecondOfTwoClosingMarksTakesTheSentenceTheyClose() {
        // Offset 9 is the second closing mark of "?!", yet the sentence still runs from 0 and ends
        // after that mark, at 10.
        assertEquals(Pair("Why walk?!", Pair(0, 10)), TextSegmentUtils.getSentenceAt(9, "Why walk?! It clears the mind."))
    }

    @Test
    fun aPressLiftedOverBlankBeforeHalfASecondSelectsNoSentence() {
        AccountSteps.signInByPhone("13900000050")
        val activity = openRead(PaxFileType.BLOG, "b1", "Why Morning Walks Help Writers")
        val list = activity.findViewById<RecyclerView>(R.id.mContentList)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        val text = list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<GetWordTextView>(R.id.mTextTv)!!
        // The last line's right end and top let the lift land past the end of the text, where
        // there is no word.
        val last = text.layout.lineCount - 1
        // One uptime value serves as both down time and event time; the positions are offset by
        // the padding so they are relative to the text layout.
        fun touch(action: Int, x: Float, y: Float) = SystemClock.uptimeMillis().let {
            text.dispatchTouchEvent(MotionEvent.obtain(it, it, action, text.totalPaddingLeft + x, text.totalPaddingTop + y, 0))
        }
        // Each of the ten rounds sleeps 100 ms of real time and advances the main looper by 100
        // ms, so about a second passes on both clocks.
        fun wait() = repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val before = ShadowDialog.getLatestDialog()

        // Pressed on the first word and lifted past the end of the last line at once: no sentence.
        touch(MotionEvent.ACTION_DOWN, text.layout.getPrimaryHorizontal(1), 1f)
        touch(MotionEvent.ACTION_UP, text.layout.getLineRight(last) + 10, text.layout.getLineTop(last) + 1f)
        wait()
        assertSame(before, ShadowDialog.getLatestDialog())
        // Held, the press opens its sentence's dialog.
        touch(MotionEvent.ACTION_DOWN, text.layout.getPrimaryHorizontal(1), 1f)
        wait()
        assertNotSame(before, ShadowDialog.getLatestDialog())
    }

    @Test
    fun myMarksAreListedByKindAndExportAsksAFreeUserToUpgrade() {
        val session = AccountSteps.signInByPhone("13900000048")
        runBlocking {
            ReadController.createReadMark("p1", "poem", "Calm after work.", "The boats lie still", 2, 0, 19, false, "The Quiet Harbour", "thought", null)
            ReadController.createReadMark("p1", "poem", "Why a paper moon?", "beneath a paper moon", 2, 20, 40, false, "The Quiet Harbour", "question", null)
        }
        // The thought and the question are created before the reader opens, so its first load
        // includes them.
        val activity = openRead(PaxFileType.POEM, "p1", "The Quiet Harbour")
        val marks = thoughtsFragment(activity)
        val view = marks.requireView()
        // The thought tab is shown first, so only the thought is listed until the question tab is
        // tapped.
        AccountSteps.idleUntil("the thoughts") {  marks.adapter!!.data.map { it.markContent } == listOf("Calm after work.") }
        // The tabs count each kind: one thought, one question, no highlight.
        val tabs = listOf(R.id.mThoughtBtn, R.id.mQuestionBtn, R.id.mHighlightMarkBtn).map { view.findViewById<TextView>(it)!!.text.toString() }
        // Only the leading digits of each tab label are compared, so any text after the count is
        // ignored.
        assertEquals(listOf("1", "1", "0"), tabs.map { it.takeWhile(Char::isDigit) })

        view.findViewById<View>(R.id.mQuestionBtn)!!.performClick()
        AccountSteps.idleUntil("the questions") { marks.adapter!!.data.map { it.markContent } == listOf("Why a paper moon?") }

        // A long press on my mark offers its actions.
        val list = view.findViewById<RecyclerView>(R.id.mMarksList)!!
        // Measured and laid out first so the list has a child row to long-press.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        list.getChildAt(0).performLongClick()
        AccountSteps.idleUntil("the mark's actions") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.mTypeList)?.isShown == true }
        // Each action is its name alone, with no member badge after it.
        val actions = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.mTypeList)!!
        // Waits for rows because the action list fills after the dialog shows; each row's mIconIv1
        // must then be hidden.
        AccountSteps.idleUntil("the actions listed") { actions.childCount > 0 }
        (0 until actions.childCount).forEach { assertFalse(actions.getChildAt(it).findViewById<View>(R.id.mIconIv1)!!.isShown) }

        // Export is for members: a free account is offered the upgrade, and no document is made.
        view.findViewById<View>(R.id.mThoughtBtn)!!.performClick()
        view.findViewById<View>(R.id.mExportBtn)!!.performClick()
        // Any MaterialDialog shown after the export click counts as the upgrade offer here.
        AccountSteps.idleUntil("the upgrade offer") { ShadowDialog.getLatestDialog() is MaterialDialog }
        assertEquals("{\"update_count\":0}", ReadingLogin.get(session.token, "store/getUsn"))
    }
}
