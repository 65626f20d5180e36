package com.mobile.shannon.pax.read.bookread

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.read.ReadingLogin
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.user.UserTestSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import kotlinx.coroutines.runBlocking
import java.io.File
import java.util.Calendar

/**
 * Job 4.3, as far as its member check lets a free reader go: within today's five minutes of
 * listening the part's audio is fetched and prepared; one who has used them is offered the
 * membership instead of the player, and no part is loaded to play.
 */
@RunWith(RobolectricTestRunner::class)
class BookListenTest {

    @Before
    fun signedOut() = AccountSteps.signedOut()

    @Test
    fun listeningPastTheDailyTrialIsRefused() {
        ReadingLogin.logIn("reader43@example.com")
        // Today's listening is kept under the user's id, which comes with the user's information.
        runBlocking { UserController.updateCurrentUserInfo(false, null) }
        RuntimeEnvironment.getApplication().getSharedPreferences("pax_read", Context.MODE_PRIVATE).edit()
            .putInt("bk1-offset", 10).commit()
        AccountSteps.userPrefs().edit()
            .putString("${UserController.userInfo?.id}BOOK_LISTEN_TIME_TODAY", "${Calendar.getInstance().get(Calendar.DATE)}|300000")
            .commit()
        val caller = AccountSteps.open(Activity::class.java)
        openReadFile(caller, Book(bookId = "bk1", titleEn = "The Lighthouse Keeper", partNum = 3, hasAudio = true))
        val reader = AccountSteps.open(BookReadActivity::class.java, shadowOf(caller).nextStartedActivity)
        ReadingLogin.waitFor("the book's parts") { reader.adapter != null }

        val listen = reader.findViewById<View>(R.id.mStartListenBtn)!!
        assertEquals(View.VISIBLE, listen.visibility)
        listen.performClick()
        ReadingLogin.waitFor("the membership offer") { upgradeOffer() != null }
        val offer = upgradeOffer()!!.findViewById<TextView>(R.id.mContentTv)!!.text.toString()
        assertTrue(offer, offer.contains("trial time has ended") || offer.contains("试用时间已结束"))
        assertFalse(reader.isListening)
        assertTrue(reader.partPlayer.playQueue.isEmpty())
    }

    @Test
    fun listeningFetchesAndPreparesThePartsAudio() {
        ReadingLogin.logIn("listener43@example.com")
        runBlocking { UserController.updateCurrentUserInfo(false, null) }
        RuntimeEnvironment.getApplication().getSharedPreferences("pax_read", Context.MODE_PRIVATE).edit()
            .putInt("bk3-offset", 10).commit()
        // Robolectric plays no sound: any file it is handed counts as a second of audio.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val caller = AccountSteps.open(Activity::class.java)
        openReadFile(caller, Book(bookId = "bk3", titleEn = "Pride and Prejudice", partNum = 2, hasAudio = true))
        val reader = AccountSteps.open(BookReadActivity::class.java, shadowOf(caller).nextStartedActivity)
        ReadingLogin.waitFor("the book's parts") { reader.adapter != null }

        val listen = reader.findViewById<View>(R.id.mStartListenBtn)!!
        AccountSteps.assertOnScreen(listen)
        listen.performClick()
        AccountSteps.assertOnScreen(reader.findViewById(R.id.mPlayBtn)!!)
        // The parts beside the one played are fetched too and may be ready before it.
        ReadingLogin.waitFor("the played part's audio") { reader.partPlayer.getCurrentMediaPlayer() != null }
        val part = reader.partPlayer.playQueue.first { it.part == reader.partPlayer.currentPlayingPart }
        assertEquals("RIFF", String(File(part.localPath!!).readBytes().copyOf(4)))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pages are measured from the text's real line breaks, the bar's ground read from its drawing
    fun theListenButtonTappedBringsUpABarThatReadsInTheDarkTheme() {
        ReadingLogin.logIn("listener43d@example.com")
        runBlocking { UserController.updateCurrentUserInfo(false, null) }
        RuntimeEnvironment.getApplication().getSharedPreferences("pax_read", Context.MODE_PRIVATE).edit()
            .putInt("bk3-offset", 10).commit()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        UserTestSteps.inTheDarkTheme {
            // The list reader, then the paged one, its first-turn hint tapped away and its tools brought up.
            for (paged in listOf(false, true)) {
                UserPreferences.setBookPageTurningOrientation(if (paged) 0 else 1)
                val caller = AccountSteps.open(Activity::class.java)
                openReadFile(caller, Book(bookId = "bk3", titleEn = "Pride and Prejudice", partNum = 2, hasAudio = true))
                val reader: BookReadBaseActivity = AccountSteps.open(if (paged) BookReadActivityNew::class.java else BookReadActivity::class.java, shadowOf(caller).nextStartedActivity)
                if (paged) {
                    ReadingLogin.waitFor("the book's pages", clockMs = 100) { (reader as BookReadActivityNew).pagerAdapter != null }
                    reader.findViewById<ViewPager2>(R.id.mViewPager)!!.currentItem = 1
                    AccountSteps.settle(reader)
                    tapInTheWindow(reader.findViewById(R.id.mBookFirstHintIv)!!)
                    tapInTheWindow(reader.findViewById(R.id.mBottomFunctionLayout)!!)
                } else {
                    ReadingLogin.waitFor("the book's parts") { (reader as BookReadActivity).adapter != null }
                }
                // Tapped where it shows, the listen button itself takes the tap: nothing lies over it.
                val listen = reader.findViewById<View>(R.id.mStartListenBtn)!!
                AccountSteps.assertOnScreen(listen)
                tapInTheWindow(listen)
                assertTrue(reader.isListening)
                val bar = reader.findViewById<View>(R.id.mBookPlayContainer)!!
                AccountSteps.assertOnScreen(bar)
                val (barSeen, tools) = Rect() to Rect()
                bar.getGlobalVisibleRect(barSeen)
                reader.findViewById<View>(R.id.mBottomContainer)!!.getGlobalVisibleRect(tools)
                assertFalse("the listen bar lies under the tools", Rect.intersects(barSeen, tools))
                UserTestSteps.assertReadsOnItsField(reader.findViewById(R.id.mPlaySpeedTv)!!, box = bar)
            }
        }
    }

    /** Taps the window at the middle of [view]: whatever lies uppermost there takes the tap. */
    private fun tapInTheWindow(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val time = SystemClock.uptimeMillis()
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
