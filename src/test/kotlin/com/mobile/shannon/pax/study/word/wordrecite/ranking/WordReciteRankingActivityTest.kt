/*
 * Drives today's word-recite ranking and its share card in Robolectric. A newly signed-in user
 * first adds three words through WordBookController. The ranking activity is then built, and the
 * test idles until it has set myRank before checking the count, name and rank rows against
 * UserController. The same activity then runs its share action. The card activity is built from
 * the captured intent so the test can check the picture, the share buttons, and where the card's
 * foot ends relative to the share row.
 */
package com.mobile.shannon.pax.study.word.wordrecite.ranking

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.share.WordReciteRankingShareCardActivity
import com.mobile.shannon.pax.study.SignedIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 6.21: today's recite ranking, opened from the word tab, places me by the words I took up to recite today. */
@RunWith(RobolectricTestRunner::class)
class WordReciteRankingActivityTest {

    @Test
    fun myWordsOfTodayPlaceMeOnTheRanking() {
        SignedIn.newUser()
        // runBlocking lets every add finish before the activity is built, so the screen's first
        // load can see all three words.
        runBlocking {
            WordBookController.addWord("harbour", null)
            WordBookController.addWord("lantern", null)
            WordBookController.addWord("meadow", null)
        }
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(WordReciteRankingActivity::class.java,
            Intent(app, WordReciteRankingActivity::class.java)).setup().get()
        // The ranking loads asynchronously, and the test takes a non-null myRank as the sign that
        // the rows below have been filled.
        SignedIn.idleUntil { activity.myRank != null }
        // Three words were added, so the count row is expected to read the number 3 followed by
        // the layout's unit.
        assertEquals("3 个", activity.findViewById<TextView>(R.id.mCountTv)!!.text.toString())
        assertEquals(UserController.userInfo!!.username, activity.findViewById<TextView>(R.id.mUserNameTv)!!.text.toString())
        // The rank row shows myRank's number as plain text, e.g. rank 1 reads "1".
        assertEquals(activity.myRank!!.rank.toString(), activity.findViewById<TextView>(R.id.mRankTv)!!.text.toString())
        // The row's uid must match the signed-in user, so the ranking placed this account and not
        // another one.
        assertEquals(UserController.getUserId(), activity.myRank!!.uid)

        // Job 9.3: the whole ranking, chosen in the share menu, goes to its card as a picture; the
        // card's share buttons show.
        ShareActionHandler(activity)(1, "全部榜单")
        // Option 1 of the share handler starts the card activity. nextStartedActivity takes that
        // intent off Robolectric's queue, so it can be used only once.
        val card = shadowOf(activity).nextStartedActivity
        assertEquals(WordReciteRankingShareCardActivity::class.java.name, card.component!!.className)
        // The rendered ranking travels as a byte-array extra under "bitmap_0", and a non-empty
        // array means a picture was produced.
        assertTrue(card.getByteArrayExtra("bitmap_0")!!.isNotEmpty())
        // The card is built from the captured intent, so it reads the same extras the handler
        // sent.
        val shown = Robolectric.buildActivity(WordReciteRankingShareCardActivity::class.java, card).setup().get()
        assertNotNull(shown.findViewById<ImageView>(R.id.mIv0)!!.drawable)
        AccountSteps.assertOnScreen(shown.findViewById(R.id.mShareToWechat)!!)
        // Scrolled to its end, the card's foot stays above the share row.
        val poster = shown.findViewById<View>(R.id.mPosterContainer)!!
        (poster.parent as View).scrollTo(0, poster.height)
        val shareRow = shown.findViewById<View>(R.id.mShareArea)!!
        // Window y positions are compared after the scroll: the poster's top plus its height must
        // not pass the share row's top. For example, a top of -200 and a height of 1000 give a
        // bottom of 800, which must be at or above the row.
        assertTrue(IntArray(2).also { poster.getLocationInWindow(it) }[1] + poster.height <= IntArray(2).also { shareRow.getLocationInWindow(it) }[1])
    }
}
