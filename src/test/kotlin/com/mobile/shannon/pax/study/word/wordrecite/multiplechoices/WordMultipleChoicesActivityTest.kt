/*
 * Tests the fill-in-the-blank choice screen in two ways. The first starts it from the book's mode
 * menu at index 2 with four words. The second starts the reading variant directly, with two
 * sentences on the same word. Both wait for three pages, lay out the choice list at 1080×1500, tap
 * the choice whose text equals the answer and wait for page 1. The first test then pauses the
 * activity and polls the server's daily duration for its study type. It compares toast counts from
 * before and after to show that no toast appeared.
 */
package com.mobile.shannon.pax.study.word.wordrecite.multiplechoices

import android.app.Activity
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.dictionary.WordWithSentenceInfo
import com.mobile.shannon.pax.entity.exam.MultipleChoiceQuestionEntity
import com.mobile.shannon.pax.study.word.wordrecite.ReciteSteps
import com.mobile.shannon.pax.study.word.wordrecite.base.WordReciteBaseActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowToast

/**
 * Job 6.7: choosing the word that fills each sentence's blank; the right choice fills it and the
 * next question shows; a non-member gets three questions. Leaving the screen counts its time under
 * its study type, with no error shown.
 */
@RunWith(RobolectricTestRunner::class)
class WordMultipleChoicesActivityTest {

    /**
     * Signing out before and after each test keeps each test's account state separate.
     */
    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun theRightChoiceFillsTheBlankAndMovesOn() {
        // Mode 2 is the cloze entry of the mode menu.
        val intent = ReciteSteps.startFromBook("13856000051", 2, "apple", "garden", "water", "school")
        assertEquals(WordMultipleChoicesActivity::class.java.name, intent.component!!.className)
        val screen = AccountSteps.open(WordMultipleChoicesActivity::class.java, intent)
        val pager = screen.findViewById<ViewPager2>(R.id.mMultipleChoiceViewPager)!!
        // Four words are added but three pages are expected.
        AccountSteps.idleUntil("the questions") { pager.adapter?.itemCount == 3 }

        // The first page is read as the pager laid it out, before any manual layout, to check that
        // its first choice is on screen.
        val shown = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        val firstChoice = shown.findViewById<RecyclerView>(R.id.mChoiceList)!!.getChildAt(0)
        AccountSteps.assertOnScreen(firstChoice.findViewById(R.id.mRootContainer)!!)

        // The question is read from the adapter's data so that the test knows the right answer.
        val question = (pager.adapter as WordMultipleChoicesPagerAdapter).data[0] as MultipleChoiceQuestionEntity
        val page = ReciteSteps.page(pager, 0)!!
        val questionTv = page.findViewById<TextView>(R.id.mQuestionTv)!!
        // The question must show the blank "______" and must not already contain the answer.
        assertTrue(questionTv.text.toString(), questionTv.text.contains("______") && !questionTv.text.contains(question.answer!!))
        val choices = page.findViewById<RecyclerView>(R.id.mChoiceList)!!
        // The exact 1080×1500 specs let all the choice rows be laid out so that they can be
        // searched.
        choices.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1500, MeasureSpec.EXACTLY))
        choices.layout(0, 0, 1080, 1500)
        // The adapter's count is checked, which does not depend on how many rows were laid out.
        assertEquals(4, choices.adapter!!.itemCount)
        (0 until choices.childCount).map { choices.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.mChoiceTv)!!.text.toString() == question.answer }
            .findViewById<View>(R.id.mRootContainer)!!.performClick()

        // The same TextView now contains the answer, so the blank is filled in place.
        assertTrue(questionTv.text.toString(), questionTv.text.contains(question.answer!!))
        ReciteSteps.waitFor("the next question") { pager.currentItem == 1 }

        // The toast count is recorded before the pause so that any toast shown during it would
        // change the count.
        val toasts = ShadowToast.shownToastCount()
        // This runs only onPause, which is what is expected to record the time spent.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen)
        AccountSteps.idleUntil("the time counted") {
            // A positive duration under "word_multiple_choices" shows that the time was counted
            // under this screen's type.
            runBlocking { UserController.service.getDailyTaskDuration("word_multiple_choices") } > 0
        }
        // An unchanged toast count means that leaving the screen showed no toast.
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    @Test
    fun twoQuestionsOnOneWordAreAnsweredEachOnItsOwn() {
        AccountSteps.signInByPhone("13856000057")
        // A plain Activity serves as the caller, so the intent it starts can be read back from it.
        val caller = AccountSteps.open(Activity::class.java)
        // Both sentences carry the same word, apple.
        val sentences = arrayListOf(WordWithSentenceInfo("apple", "She ate an apple."), WordWithSentenceInfo("apple", "An apple fell."))
        // The word list passed here is ["apple", "apple"], one entry for each sentence.
        WordReciteBaseActivity.start("word_multiple_choices_with_origin_sentence", caller, sentences.map { it.word }, wordSentenceList = sentences)
        val screen = AccountSteps.open(WordMultipleChoicesActivityForRead::class.java, shadowOf(caller).nextStartedActivity)
        val pager = screen.findViewById<ViewPager2>(R.id.mMultipleChoiceViewPager)!!
        // There are two questions plus one more page, making three.
        AccountSteps.idleUntil("the questions") { pager.adapter?.itemCount == 3 }

        val choices = ReciteSteps.page(pager, 0)!!.findViewById<RecyclerView>(R.id.mChoiceList)!!
        // The exact specs let the choices be laid out so that the "apple" row can be found.
        choices.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1500, MeasureSpec.EXACTLY))
        choices.layout(0, 0, 1080, 1500)
        (0 until choices.childCount).map { choices.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.mChoiceTv)!!.text.toString() == "apple" }
            .findViewById<View>(R.id.mRootContainer)!!.performClick()
        ReciteSteps.waitFor("the next question") { pager.currentItem == 1 }

        // The second question on the same word is still to answer.
        val second = ReciteSteps.page(pager, 1)!!.findViewById<TextView>(R.id.mQuestionTv)!!
        // The second question must still show its blank, so answering the first question on apple
        // does not fill both.
        assertTrue(second.text.toString(), second.text.contains("______"))
    }
}
