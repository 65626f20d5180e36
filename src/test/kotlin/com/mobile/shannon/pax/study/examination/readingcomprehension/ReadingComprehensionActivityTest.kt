/*
 * Opens a reading paper on a phone-sized screen and checks the passage text. It picks a wrong
 * choice and checks that the explanation appears only after Show answer, and on screen. The
 * mistake saved is then read back. Choices live in the pager's first fragment, so a helper lays
 * that fragment's choice list out by hand before rows are read. Each test starts and ends signed
 * out.
 */
package com.mobile.shannon.pax.study.examination.readingcomprehension

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.study.examination.ExamSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 6.12: a reading paper shows the passage, checks the answer chosen, and keeps a wrong one as a mistake. */
@RunWith(RobolectricTestRunner::class)
class ReadingComprehensionActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, over which the questions' sheet peeks
    fun wrongAnswerIsKeptAsAMistake() {
        val activity = ExamSteps.openPaper("13800006121", "cet4_reading", ReadingComprehensionActivity::class.java)
        // The first fragment may have no view yet, so requireView or the !! lookup can throw;
        // runCatching turns that into false so the wait keeps polling.
        AccountSteps.idleUntil("the question's choices") {
            runCatching { choices(activity).isNotEmpty() }.getOrDefault(false)
        }
        AccountSteps.assertOnScreen(activity.findViewById<View>(R.id.mCompletedBtn)!!)
        // The passage text must match exactly, with no extra formatting or trimming.
        assertEquals("Tom keeps bees. Every spring he moves the hives to the orchard.",
            activity.findViewById<TextView>(R.id.mContentTv)!!.text.toString())
        choices(activity).first { it.findViewById<TextView>(R.id.mChoiceTv)!!.text.toString() == "A. To the river" }
            .findViewById<CompoundButton>(R.id.mChoiceRb)!!.isChecked = true
        // The explanation waits for Show answer.
        val analysis = activity.questionPagerAdapter.fragments.valueAt(0).requireView().findViewById<View>(R.id.mAnalysisTv)!!
        assertFalse(analysis.isShown)
        activity.findViewById<View>(R.id.mShowAnswerBtn)!!.performClick()
        assertTrue(analysis.isShown)
        // It shows under the choices, in the part of the sheet that the screen shows.
        AccountSteps.settle(activity)
        AccountSteps.assertOnScreen(analysis)

        val mistakes = ExamSteps.savedMistakes()
        // The single record carries the paper's id "r1" and lists only question 0, the one
        // answered "A. To the river".
        assertEquals("r1", mistakes.single().id)
        assertEquals(listOf(0), mistakes.single().mistake_questions)
    }

    /**
     * Lays out the first fragment's choice list 1080 px wide with unbounded height, so every
     * choice gets a child view, and returns the children in order. forceLayout makes measure run
     * again even if the size looks current.
     */
    private fun choices(activity: ReadingComprehensionActivity): List<View> {
        val list = activity.questionPagerAdapter.fragments.valueAt(0).requireView().findViewById<RecyclerView>(R.id.mChoiceList)!!
        list.forceLayout()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}
