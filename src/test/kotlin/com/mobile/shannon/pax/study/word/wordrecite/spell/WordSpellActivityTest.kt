/*
 * Checks the spelling screen reached from a word book. ReciteSteps starts recitation from a book
 * of four words and returns the intent, which must name WordSpellActivity. The pager is then
 * expected to hold only three pages. The spell helper reads each page's word from the pager
 * adapter and taps one on-screen key per letter, so the test types whatever the page holds. Every
 * test starts and ends signed out through AccountSteps.
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.study.word.wordrecite.ReciteSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 6.6: spelling the book's words on the screen's keyboard; a word spelt right moves on, and a
 * non-member gets three words, the third with the membership offer.
 */
@RunWith(RobolectricTestRunner::class)
class WordSpellActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    private fun spell(pager: ViewPager2, position: Int) {
        // The word comes from the adapter's data rather than from the list given to the book, so
        // the page order need not match that list.
        val word = (pager.adapter as WordSpellPagerAdapter).data[position].studyWord()
        // The page at this position must already be bound, or the !! fails.
        val page = ReciteSteps.page(pager, position)!!
        val keys = R.id::class.java
        // Each key's id is found by reflection as the static R.id field "btn_" plus the letter,
        // e.g. 'a' gives btn_a, and getInt(null) reads that static value. A character with no such
        // field throws.
        word.forEach { page.findViewById<View>(keys.getField("btn_$it").getInt(null))!!.performClick() }
    }

    @Test
    fun rightSpellingMovesOnAndANonMemberGetsThreeWords() {
        val intent = ReciteSteps.startFromBook("13856000041", 1, "apple", "garden", "water", "school")
        assertEquals(WordSpellActivity::class.java.name, intent.component!!.className)
        val screen = AccountSteps.open(WordSpellActivity::class.java, intent)
        val pager = screen.findViewById<ViewPager2>(R.id.mSpellViewPager)!!
        // Four words were given but three are expected, which is the non-member limit.
        AccountSteps.idleUntil("the words to spell") { pager.adapter?.itemCount == 3 }
        // ViewPager2's first child is its inner RecyclerView, and the holder at position 0 is the
        // first page.
        val shown = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        listOf(R.id.mWordSpellRv, R.id.mEnKeyboard).forEach { AccountSteps.assertOnScreen(shown.findViewById(it)!!) }

        spell(pager, 0)
        // A word spelt right advances currentItem from 0 to 1.
        ReciteSteps.waitFor("the second word") { pager.currentItem == 1 }
        // The membership offer must be absent while the second word shows.
        assertNull(ReciteSteps.membershipOffer())
        spell(pager, 1)
        ReciteSteps.waitFor("the third word") { pager.currentItem == 2 }
        // On the third page the offer appears, with the non-member hint text.
        assertEquals(screen.getString(R.string.word_spell_non_vip_hint), ReciteSteps.membershipOffer())
    }
}
