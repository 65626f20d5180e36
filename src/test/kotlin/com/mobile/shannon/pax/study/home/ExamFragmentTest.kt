package com.mobile.shannon.pax.study.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.event.ExerciseListChangeEvent
import com.mobile.shannon.pax.study.home.StudyPageHost.Companion.texts
import com.mobile.shannon.pax.user.UserTestSteps
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 6.2: the exams on the study board; one moved to the front comes first, one marked completed
 * leaves the board for the completed row, one removed leaves it, on screen and on the server.
 */
@RunWith(RobolectricTestRunner::class)
class ExamFragmentTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun boardExamsMoveToTheFrontAreMarkedCompletedAndRemoved() {
        AccountSteps.signInByPhone("13800006202")
        val page = StudyPageHost.show(ExamFragment())
        val exams = page.requireView().findViewById<RecyclerView>(R.id.mExamListRv)!!
        // An exam type is picked on a select screen once the page has loaded its board (see WordFragmentTest).
        AccountSteps.requestsEnded("the page's first load")
        // The pick comes to the page as this event.
        EventBus.getDefault().post(ExerciseListChangeEvent("exam", "cet4_reading", "add"))
        AccountSteps.idleUntil("the first exam") { texts(exams, R.id.mTitleTv) == listOf("CET-4 reading") }
        EventBus.getDefault().post(ExerciseListChangeEvent("exam", "cet4_cloze", "add"))
        AccountSteps.idleUntil("both exams") { texts(exams, R.id.mTitleTv) == listOf("CET-4 reading", "Banked cloze") }

        StudyPageHost.rows(exams)[1].performLongClick()
        UserTestSteps.chooseOption(0)
        AccountSteps.idleUntil("the cloze first") { texts(exams, R.id.mTitleTv) == listOf("Banked cloze", "CET-4 reading") }

        StudyPageHost.rows(exams)[0].performLongClick()
        UserTestSteps.chooseOption(1)
        val completedCount = page.requireView().findViewById<TextView>(R.id.mCompletedCountTv)!!
        AccountSteps.idleUntil("the completed row") {
            texts(exams, R.id.mTitleTv) == listOf("CET-4 reading") && completedCount.text.endsWith("（1）") &&
                page.requireView().findViewById<View>(R.id.mCompletedLayout)!!.visibility == View.VISIBLE
        }
        runBlocking { StudyController.getCompletedStudyBoardItems(false) {} }
        assertEquals(listOf("cet4_cloze"), StudyController.completedStudyBoardItems.map { it.tag })

        StudyPageHost.rows(exams)[0].performLongClick()
        UserTestSteps.chooseOption(2)
        AccountSteps.idleUntil("the empty board") { page.requireView().findViewById<View>(R.id.mAddExamLayout)!!.visibility == View.VISIBLE }
        runBlocking { StudyController.getAddedStudyBoardItems(false) {} }
        assertEquals(emptyList<String>(), StudyController.addedStudyBoardItems!!.map { it.tag })
    }
}
