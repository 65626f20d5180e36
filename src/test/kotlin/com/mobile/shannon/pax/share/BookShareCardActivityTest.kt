package com.mobile.shannon.pax.share

import android.widget.TextView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.discover.poetrylyrics.PoetryLyricsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 9.2: a book's share card, opened as the work menu opens it, shows a sentence and its translation from the server. */
@RunWith(RobolectricTestRunner::class)
class BookShareCardActivityTest {

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun bookCardShowsABilingualSentence() {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000921")
        val from = Robolectric.buildActivity(PoetryLyricsActivity::class.java).get()
        BookShareCardActivity.ShareLauncher.start(from, "The River Bridge", null, "", "", "book", "bk2")
        val card = AccountSteps.open(BookShareCardActivity::class.java, shadowOf(from).nextStartedActivity)
        assertEquals("The River Bridge", card.findViewById<TextView>(R.id.mBookNameTv)!!.text.toString())
        assertEquals("BOOK", card.findViewById<TextView>(R.id.mCardTypeTv)!!.text.toString())

        // The stand-in draws one of its bilingual book's sentences, with the translation of the same index.
        val pairs = mapOf(
            "Anna and Ben met on the old bridge." to "安娜和本在老桥上相遇。",
            "They walked to school together every day." to "他们每天一起走路上学。",
            "One spring the river rose." to "一年春天，河水上涨了。",
            "Ben carried Anna's books across the water." to "本把安娜的书带过了河。")
        val en = card.findViewById<TextView>(R.id.mMainTextTv)!!
        val zh = card.findViewById<TextView>(R.id.mSubTextTv)!!
        AccountSteps.idleUntil("the card's sentence") { en.text.toString() in pairs }
        assertEquals(pairs[en.text.toString()], zh.text.toString())
    }
}
