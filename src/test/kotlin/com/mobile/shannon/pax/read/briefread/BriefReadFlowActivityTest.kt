/*
 * Opens a brief through openReadFile, launches the card flow from the started intent and checks
 * that the pager's adapter puts the tapped brief first. The ViewPager2's inner RecyclerView gives
 * the first card's view, whose text and like button are used. A like must raise the shown count to
 * 1, and the server's action count for that brief, read with the reader's token, must show it too.
 */
package com.mobile.shannon.pax.read.briefread

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.Brief
import com.mobile.shannon.pax.read.ReadingLogin
import com.mobile.shannon.pax.read.openReadFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 4.5: a tapped brief opens the card flow at its own card, the others after it; a like on a card reaches the server. */
@RunWith(RobolectricTestRunner::class)
class BriefReadFlowActivityTest {

    @Before
    fun signedOut() = AccountSteps.signedOut()

    @Test
    fun flowStartsAtTheTappedBriefAndTakesALike() {
        val token = ReadingLogin.logIn("reader45@example.com")
        val caller = AccountSteps.open(Activity::class.java)
        openReadFile(caller, Brief("br2", null, "A Week Without Screens", "Stand-in News"))
        val activity = AccountSteps.open(BriefReadFlowActivity::class.java, shadowOf(caller).nextStartedActivity)

        val pager = activity.findViewById<ViewPager2>(R.id.mReciteViewPager)!!
        ReadingLogin.waitFor("the cards") { pager.adapter != null }
        // The tapped br2 leads and the others follow it, so a flow beginning at br1 would fail
        // this check.
        val cards = (pager.adapter as BriefFlowPagerAdapter).data
        assertEquals(listOf("br2", "br3", "br1"), cards.map { it.id })

        // ViewPager2 keeps its pages in a RecyclerView held as its first child; reading it gives
        // access to the card's view holder.
        val pages = pager.getChildAt(0) as RecyclerView
        ReadingLogin.waitFor("the first card on screen") { pages.findViewHolderForAdapterPosition(0) != null }
        val card = pages.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(card.findViewById<TextView>(R.id.mContentTv)!!.text.startsWith("A class that spent a week without screens"))

        card.findViewById<View>(R.id.mLikeBtn)!!.performClick()
        ReadingLogin.waitFor("the like count") { card.findViewById<TextView>(R.id.mLikeCountTv)!!.text.toString() == "1" }
        val counts = ReadingLogin.get(token, "discover/action_count?type=brief&id=br2")
        assertTrue(counts, counts.contains("\"like_count\":1"))
    }
}
