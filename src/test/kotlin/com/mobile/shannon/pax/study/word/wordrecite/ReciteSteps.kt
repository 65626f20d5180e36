package com.mobile.shannon.pax.study.word.wordrecite

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.study.word.wordbook.WordListActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The way to the recite screens the tests take: the vocabulary book's start button and its mode menu. */
object ReciteSteps {

    /**
     * Signs a new account in, adds [words] to its book, opens the book and starts reciting them in
     * the mode at [mode] of the menu (0 cards, 1 spelling, 2 cloze, 3 English meanings); the intent
     * the menu started.
     */
    fun startFromBook(phone: String, mode: Int, vararg words: String): Intent {
        AccountSteps.signInByPhone(phone)
        // The sign-in fetches the user and the book on a thread of its own; a book fetched before the
        // words are added could land after the book screen's own fetch.
        AccountSteps.idleUntil("the sign-in's fetch of the user") { UserController.userInfo != null }
        AccountSteps.requestsEnded("the sign-in's fetches")
        runBlocking { words.forEach { WordBookController.addWord(it, null) } }
        WordBookController.vocabInfoUpdated = false
        val book = AccountSteps.open(WordListActivity::class.java)
        AccountSteps.idleUntil("the book's words") { WordBookController.getSortedWordList().size == words.size }
        book.findViewById<View>(R.id.mStartBtn)!!.performClick()
        val menu = ShadowDialog.getLatestDialog()
        val modes = menu.findViewById<RecyclerView>(R.id.mListRv)!!
        modes.scrollToPosition(mode)
        modes.measure(MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY))
        modes.layout(0, 0, 2000, 400)
        modes.findViewHolderForAdapterPosition(mode)!!.itemView.performClick()
        menu.findViewById<View>(R.id.mStartBtn)!!.performClick()
        return shadowOf(book).nextStartedActivity
    }

    /** The page at [position] of the pager, laid out as on a phone's screen. */
    fun page(pager: ViewPager2, position: Int): View? {
        pager.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1920)
        return (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)?.itemView
    }

    /** The text of the membership offer on screen, or null while none shows. */
    fun membershipOffer(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<android.widget.TextView>(R.id.mContentTv)?.text?.toString()

    /** Lets the screen's timed steps (a pause before the next card) run, then waits for [done]. */
    fun waitFor(what: String, done: () -> Boolean) = AccountSteps.idleUntil(what) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        done()
    }
}
