/*
 * Starts a flash-card recite of two words from the book in mode 0 through ReciteSteps, then marks
 * both cards as mastered. Pages are read with ReciteSteps.page, which lays out the pager before it
 * looks up a view holder. The delayed step to the next card is driven with ReciteSteps.waitFor.
 * After the first card the server's list is polled until that word is mastered. After the second
 * card the pager reaches the end page, where OK hides the cheer and leaves the summary showing.
 */
package com.mobile.shannon.pax.study.word.wordrecite.card

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.dictionary.VocabListWithInfo
import com.mobile.shannon.pax.study.word.wordrecite.ReciteSteps
import com.mobile.shannon.pax.util.localized
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 6.5: flash cards of the book's words; a card marked mastered is mastered on the server and
 * the next card shows; after the last card the group's end page cheers and then sums it up.
 */
@RunWith(RobolectricTestRunner::class)
class WordCardActivityTest {

    /**
     * Signing out before and after each test keeps each test's account state separate.
     */
    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun cardsShowTheWordsAndAMasteredCardMovesOn() {
        // Mode 0 is the cards entry of the mode menu.
        val intent = ReciteSteps.startFromBook("13856000031", 0, "apple", "garden")
        assertEquals(WordCardActivity::class.java.name, intent.component!!.className)
        val cards = AccountSteps.open(WordCardActivity::class.java, intent)
        val pager = cards.findViewById<ViewPager2>(R.id.mWordCardViewPager)!!
        AccountSteps.idleUntil("the cards") { pager.adapter?.itemCount == 3 } // two cards and the summary
        val first = ReciteSteps.page(pager, 0)!!
        val word = first.findViewById<TextView>(R.id.mWord1)!!.text.toString()
        // Either word may come first, so both are accepted and the word is given as the
        // assertion's message.
        assertTrue(word, word in setOf("apple", "garden"))

        val mastered = first.findViewById<View>(R.id.mMasteredBtn)!!
        // The click listener is attached asynchronously, and a click made before it is set would
        // do nothing.
        AccountSteps.idleUntil("the mastered button") { mastered.hasOnClickListeners() }
        mastered.performClick()
        // waitFor lets the pause before the next card run before it checks the current page.
        ReciteSteps.waitFor("the next card") { pager.currentItem == 1 }
        AccountSteps.idleUntil("the word mastered on the server") {
            val info = runBlocking { WordBookController.updateMyVocabularyInfo() } as Result.Success<VocabListWithInfo>
            // The word is picked out by name, because the list also holds the other word.
            info.data.list.single { it.word == word }.mastered
        }

        // The second card is read only after the pager has moved to page 1.
        val second = ReciteSteps.page(pager, 1)!!.findViewById<View>(R.id.mMasteredBtn)!!
        AccountSteps.idleUntil("the second card's mastered button") { second.hasOnClickListeners() }
        second.performClick()
        ReciteSteps.waitFor("the end page") { pager.currentItem == 2 }
        val end = ReciteSteps.page(pager, 2)!!
        // localized chooses the expected text according to the app's language.
        assertEquals(localized("超级棒！完成啦！", "Excellent, good job！"), end.findViewById<TextView>(R.id.mVictoryTv)!!.text.toString())
        end.findViewById<View>(R.id.mOKBtn)!!.performClick()
        // INVISIBLE, not GONE, is expected once OK hides the cheer.
        assertEquals(View.INVISIBLE, end.findViewById<View>(R.id.mVictoryLayout)!!.visibility)
        // The summary counts both cards, so it reads 2 words reviewed.
        assertEquals(localized("回顾生词 共2词", "WordBook 2 words reviewed"), end.findViewById<TextView>(R.id.mDescTv0)!!.text.toString())
    }
}
