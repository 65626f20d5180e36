/*
 * Answers a listening paper wrongly and checks the result. The recording's URI is first registered
 * with ShadowMediaPlayer. ExamSteps.openPaper then opens the single cet4_listen paper, whose list
 * holds the transcript at row 0 and the question at row 1. Choosing A and showing the answers must
 * make the transcript's title visible and keep question 0 as the mistake.
 */
package com.mobile.shannon.pax.study.examination.listening

import android.net.Uri
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.study.examination.ExamSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
        // Robolectric's player can only play a data source it has media info for; 60_000 is the
        // length in milliseconds and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("listening/l1.mp3")),
            ShadowMediaPlayer.MediaInfo(60_000, 0))
        val activity = ExamSteps.openPaper("13800006161", "cet4_listen", ListeningActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.mList)!!
        // Two rows: the transcript row and the one question.
        AccountSteps.idleUntil("the questions") { list.adapter?.itemCount == 2 }
        AccountSteps.assertOnScreen(activity.findViewById<View>(R.id.mPlayBtn)!!)
        // The paper opens on its first question: the transcript's row, blank until the answers show, takes no room.
        AccountSteps.settle(activity)
        // The holder is read without scrolling, so the question must already be in the list's
        // window once the screen settles.
        val firstQuestion = list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.mQuestionTv)
        assertNotNull("the first question is not in the list's window", firstQuestion)
        AccountSteps.assertOnScreen(firstQuestion!!)
        // ExamSteps.row scrolls to row 0 and lays the list out before the row is read.
        assertEquals(View.GONE, ExamSteps.row(list, 0).findViewById<TextView>(R.id.mTitleTv)!!.visibility)

        val choices = ExamSteps.row(list, 1).findViewById<RecyclerView>(R.id.mChoiceList)!!
        ExamSteps.choiceRows(choices).first { it.findViewById<TextView>(R.id.mChoiceTv)!!.text.toString() == "A. At nine" }
            .findViewById<CompoundButton>(R.id.mChoiceRb)!!.isChecked = true
        activity.findViewById<View>(R.id.mShowAnswerBtn)!!.performClick()

        assertEquals(View.VISIBLE, ExamSteps.row(list, 0).findViewById<TextView>(R.id.mTitleTv)!!.visibility)
        val mistakes = ExamSteps.savedMistakes()
        // The wrong choice on the only question is kept as index 0.
        assertEquals(listOf(0), mistakes.single().mistake_questions)
    }
}
