package com.mobile.shannon.pax.study.examination.translate

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.ExamInfo
import com.mobile.shannon.pax.study.SignedIn
import com.mobile.shannon.pax.study.examination.ExamListActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 6.15: a translation paper takes the answer typed for a passage and sets it against the reference. */
@RunWith(RobolectricTestRunner::class)
class TranslateExamActivityTest {

    @Test
    fun answerIsComparedWithTheReference() {
        SignedIn.newUser()
        var papers: List<ExamInfo> = emptyList()
        runBlocking { StudyController.examList("cet4_translate", 0, "", null) { papers = it } }
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ExamListActivity.openExam(host, papers.first { it.canAccess() })
        val activity = Robolectric.buildActivity(TranslateExamActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mList)!!
        SignedIn.idleUntil { list.adapter?.itemCount == 1 }
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)

        list.getChildAt(0).findViewById<CardView>(R.id.mAnswerLayout)!!.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.mInputEt)!!.setText("The Great Wall is a sign of China.")
        sheet.findViewById<android.view.View>(R.id.mConfirmBtn)!!.performClick()
        activity.findViewById<Button>(R.id.mShowAnswerBtn)!!.performClick()
        SignedIn.idleUntil { list.measure(0, 0); list.layout(0, 0, 1000, 3000); true }

        val shown = list.getChildAt(0).findViewById<TextView>(R.id.mAnswerTv)!!.text.toString()
        assertTrue(shown, shown.contains("sign") && shown.contains("symbol"))
    }
}
