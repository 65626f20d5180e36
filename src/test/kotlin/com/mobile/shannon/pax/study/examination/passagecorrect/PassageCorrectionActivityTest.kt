package com.mobile.shannon.pax.study.examination.passagecorrect

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.ExamInfo
import com.mobile.shannon.pax.study.examination.ExamListActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        AccountSteps.signInByPhone("13800006141")
        var papers: List<ExamInfo> = emptyList()
        runBlocking { StudyController.examList("gaokao_correct", 0, "", null) { papers = it } }
        val host = AccountSteps.open(android.app.Activity::class.java)
        ExamListActivity.openExam(host, papers.single())
        val activity = AccountSteps.open(PassageCorrectionActivity::class.java, shadowOf(host).nextStartedActivity)
        val list = activity.findViewById<RecyclerView>(R.id.mList)!!
        AccountSteps.idleUntil("the sentences") { rows(list).size == 2 }

        rows(list)[0].findViewById<View>(R.id.mEditBtn)!!.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.mInputEt)!!.setText("Last week I goes to the park.")
        sheet.findViewById<View>(R.id.mConfirmBtn)!!.performClick()
        activity.findViewById<View>(R.id.mShowAnswerBtn)!!.performClick()

        assertEquals(View.VISIBLE, rows(list)[0].findViewById<View>(R.id.mRightContentTvList)!!.visibility)
        assertNotEquals(View.VISIBLE, rows(list)[1].findViewById<View>(R.id.mRightContentTvList)!!.visibility)
        var mistakes: List<ExamInfo> = emptyList()
        AccountSteps.idleUntil("the mistake saved") {
            runBlocking { StudyController.fetchExamCompletedStatus(null) { mistakes = it } }
            mistakes.isNotEmpty()
        }
        assertEquals(listOf(0), mistakes.single().mistake_questions)
    }

    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}
