/*
 * Drives the multiple-choice exam screen under Robolectric. A paper is opened through ExamSteps,
 * one choice is checked per question and Show answer is clicked. The saved mistakes and the daily
 * study time are then read back. Each test starts and ends signed out, so no account state carries
 * over. Order matters: rows are looked up only once the list holds two items, and mistakes are
 * read only after answers are shown. The time is queried only after the screen is paused.
 */
package com.mobile.shannon.pax.study.examination.multiplechoice

import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.study.examination.ExamSteps
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowToast

/**
 * Job 6.13: a multiple-choice paper checks the choices made and keeps the wrong ones in the mistake
 * book; leaving it counts its time under its study type, with no error shown.
 */
@RunWith(RobolectricTestRunner::class)
class MultipleChoiceActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun wrongChoiceGoesToTheMistakeBook() {
        val activity = ExamSteps.openPaper("13800006131", "cet4_choice", MultipleChoiceActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.mList)!!
        // Both questions must be bound before rows can be fetched by position, and before choose
        // can find them by index.
        AccountSteps.idleUntil("the questions") { list.adapter?.itemCount == 2 }
        AccountSteps.assertOnScreen(activity.findViewById<View>(R.id.mCompletedBtn)!!)
        // A question's row takes the height of its choices, neither cut short nor stretched to the list's.
        AccountSteps.settle(activity)
        val choices = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.mChoiceList)!!
        // The last child's bottom equals the nested list's height: a smaller height would clip the
        // last choice, a larger one would leave blank space.
        assertEquals(choices.getChildAt(choices.childCount - 1).bottom, choices.height)

        // Finds the row in question [question] whose text equals [choice] exactly, letter prefix
        // included, and checks its radio button; first throws if nothing matches.
        fun choose(question: Int, choice: String) {
            val row = ExamSteps.choiceRows(ExamSteps.row(list, question).findViewById(R.id.mChoiceList)!!)
                .first { it.findViewById<TextView>(R.id.mChoiceTv)!!.text.toString() == choice }
            row.findViewById<CompoundButton>(R.id.mChoiceRb)!!.isChecked = true
        }
        choose(0, "B. walks")
        choose(1, "A. is")
        activity.findViewById<Button>(R.id.mShowAnswerBtn)!!.performClick()

        val mistakes = ExamSteps.savedMistakes()
        // Two answers are chosen but only index 1 is listed, so exactly one record is saved and it
        // names the second question alone.
        assertEquals(listOf(1), mistakes.single().mistake_questions)

        // The toast count is read before pausing, so any toast raised while leaving, such as an
        // error, would make the last assert fail.
        val toasts = ShadowToast.shownToastCount()
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity)
        // The time is looked up under the paper's type from the exercise collection, or under
        // "exam" when there is no collection or no type for the tag.
        val type = StudyController.exerciseCollection?.getType(activity.examInfo.tag) ?: "exam"
        AccountSteps.idleUntil("the time counted") { runBlocking { UserController.service.getDailyTaskDuration(type) } > 0 }
        assertEquals(toasts, ShadowToast.shownToastCount())
    }
}
