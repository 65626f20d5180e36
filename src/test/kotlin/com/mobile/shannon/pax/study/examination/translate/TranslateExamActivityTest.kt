package com.mobile.shannon.pax.study.examination.translate

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.ExamInfo
import com.mobile.shannon.pax.study.examination.ExamListActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        AccountSteps.signInByPhone("13800006151")
        var papers: List<ExamInfo> = emptyList()
        runBlocking { StudyController.examList("cet4_translate", 0, "", null) { papers = it } }
        val host = AccountSteps.open(android.app.Activity::class.java)
        ExamListActivity.openExam(host, papers.first { it.canAccess() })
        val activity = AccountSteps.open(TranslateExamActivity::class.java, shadowOf(host).nextStartedActivity)
        val list = activity.findViewById<RecyclerView>(R.id.mList)!!
        AccountSteps.idleUntil("the passage") { rows(list).size == 1 }

        rows(list)[0].findViewById<View>(R.id.mAnswerLayout)!!.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.mInputEt)!!.setText("The Great Wall is a sign of China.")
        sheet.findViewById<View>(R.id.mConfirmBtn)!!.performClick()
        activity.findViewById<Button>(R.id.mShowAnswerBtn)!!.performClick()
        AccountSteps.idleUntil("the reference") { rows(list)[0].findViewById<TextView>(R.id.mAnswerTv)!!.text.contains("symbol") }

        val shown = rows(list)[0].findViewById<TextView>(R.id.mAnswerTv)!!.text.toString()
        assertTrue(shown, shown.contains("sign"))
    }

    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}
