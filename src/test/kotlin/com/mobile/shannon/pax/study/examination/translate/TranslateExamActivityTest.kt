/*
 * Opens a translation paper the account can access and types an answer for its one passage through
 * the input sheet. After Show answer, it checks that the row shows the reference alongside the
 * typed text. Each test starts and ends signed out.
 */
package com.mobile.shannon.pax.study.examination.translate

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.study.examination.ExamSteps
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Job 6.15: a translation paper takes the answer typed for a passage and sets it against the reference. */
@RunWith(RobolectricTestRunner::class)
class TranslateExamActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun answerIsComparedWithTheReference() {
        // The lambda chooses which listed paper to open: the first for which canAccess is true, so
        // inaccessible papers are skipped.
        val activity = ExamSteps.openPaper("13800006151", "cet4_translate", TranslateExamActivity::class.java) { papers -> papers.first { it.canAccess() } }
        val list = activity.findViewById<RecyclerView>(R.id.mList)!!
        AccountSteps.assertOnScreen(activity.findViewById<View>(R.id.mResetBtn)!!)
        // One row is expected, since the paper has a single passage.
        AccountSteps.idleUntil("the passage") { ExamSteps.rows(list).size == 1 }

        val answerBox = ExamSteps.rows(list)[0].findViewById<View>(R.id.mAnswerLayout)!!
        AccountSteps.assertOnScreen(answerBox)
        answerBox.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.mInputEt)!!.setText("The Great Wall is a sign of China.")
        sheet.findViewById<View>(R.id.mConfirmBtn)!!.performClick()
        activity.findViewById<Button>(R.id.mShowAnswerBtn)!!.performClick()
        // Waiting ends when the text shows the reference's "symbol"; the assert then requires the
        // typed answer's "sign" to be there too, so both appear together.
        AccountSteps.idleUntil("the reference") { ExamSteps.rows(list)[0].findViewById<TextView>(R.id.mAnswerTv)!!.text.contains("symbol") }

        val shown = ExamSteps.rows(list)[0].findViewById<TextView>(R.id.mAnswerTv)!!.text.toString()
        assertTrue(shown, shown.contains("sign"))
    }
}
