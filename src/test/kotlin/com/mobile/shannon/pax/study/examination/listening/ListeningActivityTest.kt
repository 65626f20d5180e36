package com.mobile.shannon.pax.study.examination.listening

import android.net.Uri
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.ExamInfo
import com.mobile.shannon.pax.study.examination.ExamListActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * Job 6.16: a listening paper's questions are answered while the recording plays (the player is
 * the device's: Robolectric's); showing the answers reveals the transcript and keeps a wrong choice
 * as a mistake.
 */
@RunWith(RobolectricTestRunner::class)
class ListeningActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun wrongChoiceIsKeptAndTheTranscriptShown() {
        AccountSteps.signInByPhone("13800006161")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("listening/l1.mp3")),
            ShadowMediaPlayer.MediaInfo(60_000, 0))
        var papers: List<ExamInfo> = emptyList()
        runBlocking { StudyController.examList("cet4_listen", 0, "", null) { papers = it } }
        val host = AccountSteps.open(android.app.Activity::class.java)
        ExamListActivity.openExam(host, papers.single())
        val activity = AccountSteps.open(ListeningActivity::class.java, shadowOf(host).nextStartedActivity)
        val list = activity.findViewById<RecyclerView>(R.id.mList)!!
        AccountSteps.idleUntil("the questions") { list.adapter?.itemCount == 2 }
        assertEquals(View.GONE, row(list, 0).findViewById<TextView>(R.id.mTitleTv)!!.visibility)

        val choices = row(list, 1).findViewById<RecyclerView>(R.id.mChoiceList)!!
        rows(choices).first { it.findViewById<TextView>(R.id.mChoiceTv)!!.text.toString() == "A. At nine" }
            .findViewById<CompoundButton>(R.id.mChoiceRb)!!.isChecked = true
        activity.findViewById<View>(R.id.mShowAnswerBtn)!!.performClick()

        assertEquals(View.VISIBLE, row(list, 0).findViewById<TextView>(R.id.mTitleTv)!!.visibility)
        var mistakes: List<ExamInfo> = emptyList()
        AccountSteps.idleUntil("the mistake saved") {
            runBlocking { StudyController.fetchExamCompletedStatus(null) { mistakes = it } }
            mistakes.isNotEmpty()
        }
        assertEquals(listOf(0), mistakes.single().mistake_questions)
    }

    /** Row [i] of the exam's list, scrolled to: each question row is as tall as the list. */
    private fun row(list: RecyclerView, i: Int): View {
        list.scrollToPosition(i)
        list.forceLayout()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** A question's choices, laid out as tall as they are. */
    private fun rows(list: RecyclerView): List<View> {
        list.forceLayout()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}
