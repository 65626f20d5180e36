/*
 * Starts the example sentence recite directly through WordReciteBaseActivity.start, using the book
 * screen as the caller, and opens the screen from the intent that was started. The test waits for
 * the pager's five pages and checks the first sentence and its four choice tags. It taps the
 * choice that question.choices gives for apple, then waits for the praise panel and continues to
 * page 1.
 */
package com.mobile.shannon.pax.study.word.wordrecite.examplesentence

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.study.SentenceQuestion
import com.mobile.shannon.pax.study.word.wordbook.WordListActivity
import com.mobile.shannon.pax.study.word.wordrecite.ReciteSteps
import com.mobile.shannon.pax.study.word.wordrecite.base.WordReciteBaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 6.8: a word's example sentences, its meaning chosen among others; a right choice is praised and the next sentence follows. */
@RunWith(RobolectricTestRunner::class)
class WordExampleSentenceActivityTest {

    /**
     * Signing out before and after each test keeps each test's account state separate.
     */
    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun theRightMeaningIsPraisedAndTheNextSentenceFollows() {
        AccountSteps.signInByPhone("13856000061")
        val book = AccountSteps.open(WordListActivity::class.java) // the mode menu starts it from a screen, as here
        // The key "word_example_sentence" selects this mode, and the started intent is then read
        // back from the book screen.
        WordReciteBaseActivity.start("word_example_sentence", book, listOf("apple", "garden"))
        val screen = AccountSteps.open(WordExampleSentenceActivity::class.java, shadowOf(book).nextStartedActivity)
        val pager = screen.findViewById<ViewPager2>(R.id.mExampleSentenceViewPager)!!
        AccountSteps.idleUntil("the sentences") { pager.adapter?.itemCount == 5 } // apple's three, garden's one and the summary

        // The first data item is cast to SentenceQuestion, and any other type fails the cast.
        val question = screen.adapter!!.data[0] as SentenceQuestion
        val page = ReciteSteps.page(pager, 0)!!
        // The first sentence is expected to be apple's, with its exact text.
        assertEquals("She ate an apple after lunch.", page.findViewById<TextView>(R.id.mSentenceTv)!!.text.toString())
        val tags = page.findViewById<ViewGroup>(R.id.mTagLayout)!!
        // Four tags are expected, one for each choice.
        assertEquals(4, tags.childCount)
        // The tag is taken at the same index the choice has in question.choices. If the choice is
        // missing, indexOf gives -1, getChildAt returns null and the click fails.
        tags.getChildAt(question.choices.indexOf("苹果")).performClick()

        // The bottom container becoming visible is the sign that the answer was judged.
        AccountSteps.idleUntil("the praise") { screen.findViewById<View>(R.id.mBottomContainer)!!.visibility == View.VISIBLE }
        assertTrue(screen.findViewById<TextView>(R.id.mTv1)!!.text.endsWith("!"))
        screen.findViewById<View>(R.id.mContinueBtn)!!.performClick()
        // Continue moves the pager from page 0 to page 1.
        AccountSteps.idleUntil("the next sentence") { pager.currentItem == 1 }
    }
}
