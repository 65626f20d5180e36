/*
 * Walks the transcript screens from the series list to a season list to an episode list and on to
 * the reader. Each step clicks a row, pops the intent that the click started from the activity's
 * shadow, and opens the next activity with that intent. Waits on adapter sizes hold the test until
 * each list has loaded. The last intent must name NewsReadActivity, with the transcript read type
 * and the episode's id.
 */
package com.mobile.shannon.pax.discover.transcript

import android.content.Intent
import android.widget.TextView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.discover.DiscoverSteps
import com.mobile.shannon.pax.read.newsread.NewsReadActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 7.5: series → seasons → episodes, each screen opened with the intent the one before builds; an episode opens its reader. */
@RunWith(RobolectricTestRunner::class)
class TranscriptsActivityTest {

    @Test
    fun aSeriesSeasonAndEpisodeAreOpened() {
        // Signing out first clears any session left by another test before this account signs in.
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000705")
        val series = AccountSteps.open(TranscriptsActivity::class.java)
        // The wait ends only once exactly two series are loaded.
        AccountSteps.idleUntil("the series") { series.adapter?.data?.size == 2 }
        assertEquals(listOf("Harbour Lights", "Office Hours"), series.adapter!!.data.map { it.titleEn })

        DiscoverSteps.row(series, 0).performClick()
        // nextStartedActivity pops the intent that the click recorded; it is null if the click
        // started nothing.
        val seasonIntent = shadowOf(series).nextStartedActivity
        val seasons = AccountSteps.open(TranscriptSeasonListActivity::class.java, seasonIntent)
        // The season list is titled with the series' name as the series list showed it.
        assertEquals(series.adapter!!.data[0].title, seasons.findViewById<TextView>(R.id.mTitleTv)!!.text.toString())
        AccountSteps.idleUntil("the seasons") { seasons.adapter?.data?.size == 2 }
        AccountSteps.assertOnScreen(seasons.findViewById(R.id.mTitleTv)!!)

        DiscoverSteps.row(seasons, 0).performClick()
        val episodeIntent: Intent = shadowOf(seasons).nextStartedActivity
        val episodes = AccountSteps.open(TranscriptEpisodeListActivity::class.java, episodeIntent)
        // The count is read through the RecyclerView's adapter; the elvis gives 0 until an adapter
        // is set.
        AccountSteps.idleUntil("the episodes") { (episodes.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mContentList)!!.adapter?.itemCount ?: 0) >= 2 }

        // Row 1 is the second episode, whose id the assertion below expects to be "t1e2".
        DiscoverSteps.row(episodes, 1).performClick()
        val read = shadowOf(episodes).nextStartedActivity
        assertEquals(NewsReadActivity::class.java.name, read.component!!.className)
        assertEquals("transcript", read.getStringExtra("READ_TYPE"))
        assertEquals("t1e2", read.getStringExtra("READ_ID"))
    }
}
