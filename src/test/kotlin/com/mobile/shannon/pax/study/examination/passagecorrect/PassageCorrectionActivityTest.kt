/*
 * Opens a passage-correction paper and types a correction for its first sentence through the edit
 * sheet. It then shows the answers and checks both the rows on screen and the saved mistake
 * record. Each test starts and ends signed out.
 */
package com.mobile.shannon.pax.study.examination.passagecorrect

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.study.examination.ExamSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Job 6.14: a correction typed for a sentence is compared with the accepted ones; a wrong one is kept as a mistake. */
@RunWith(RobolectricTestRunner::class)
class PassageCorrectionActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun wrongCorrectionIsKeptAsAMistake() {
        val activity = ExamSteps.openPaper("13800006141", "gaokao_correct", PassageCorrectionActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.mList)!!
        // Row 0 must exist before its edit button can be checked on screen; the count of two
        // laid-out rows is awaited separately.
        AccountSteps.idleUntil("the first sentence") { list.findViewHolderForAdapterPosition(0) != null }
        AccountSteps.assertOnScreen(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.mEditBtn)!!)
        AccountSteps.idleUntil("the sentences") { ExamSteps.rows(list).size == 2 }

        ExamSteps.rows(list)[0].findViewById<View>(R.id.mEditBtn)!!.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // This correction is expected to match none of the accepted ones, so sentence 0 becomes
        // the mistake while sentence 1 is left unedited.
        sheet.findViewById<EditText>(R.id.mInputEt)!!.setText("Last week I goes to the park.")
        sheet.findViewById<View>(R.id.mConfirmBtn)!!.performClick()
        activity.findViewById<View>(R.id.mShowAnswerBtn)!!.performClick()

        // Accepted corrections show only under the sentence judged wrong: visible for row 0, not
        // for row 1.
        assertEquals(View.VISIBLE, ExamSteps.rows(list)[0].findViewById<View>(R.id.mRightContentTvList)!!.visibility)
        assertNotEquals(View.VISIBLE, ExamSteps.rows(list)[1].findViewById<View>(R.id.mRightContentTvList)!!.visibility)
        val mistakes = ExamSteps.savedMistakes()
        assertEquals(listOf(0), mistakes.single().mistake_questions)
    }
}
