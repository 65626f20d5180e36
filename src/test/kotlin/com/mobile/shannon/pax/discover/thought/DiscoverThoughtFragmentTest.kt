/*
 * Checks that the featured-thoughts page of discover lists another account's public read marks,
 * leaves out private ones, pages to its end without repeating a mark, and opens a tapped card in
 * ReadMarkDetailActivity. One account writes three marks through ReadController and signs out; a
 * second account then views them. The fragment is hosted in a plain AppCompatActivity. The test
 * waits for its adapter, lays out the RecyclerView by hand so more pages load, and reads the
 * started intent from the Robolectric shadow.
 */
package com.mobile.shannon.pax.discover.thought

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.read.readmark.ReadMarkDetailActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 7.9: the featured-thoughts page of discover, as its main fragment builds it for the tag,
 * shows other readers' public thoughts, each once as it pages on, and opens one in the thought screen.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoverThoughtFragmentTest {

    /**
     * Signing out before and after each test keeps a session from passing between tests run in the
     * same process.
     */
    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun publicThoughtsAreFeaturedAndOpen() {
        // The author is a different account from the viewer signed in below, so the page shows
        // thoughts written by someone else.
        AccountSteps.signInByPhone("13900000079")
        // Set by the first createReadMark's callback; it stays 0 if that callback never runs, and
        // then no card's markId matches it.
        var shared = 0
        runBlocking {
            // The assertions expect marks passed true at this argument on the page and marks
            // passed false off it; this mark's id is kept to find its card later.
            ReadController.createReadMark("p1", "poem", "The moon as paper: lovely.", "beneath a paper moon", 2, 20, 40, true, "The Quiet Harbour", "thought") { shared = it.markId }
            ReadController.createReadMark("p1", "poem", "Only for me.", "The boats lie still", 2, 0, 19, false, "The Quiet Harbour", "thought", null)
            // A second public mark, on characters 0 to 19 of the other line, so the list holds
            // more than one public thought.
            ReadController.createReadMark("p1", "poem", "Still water, still boats.", "The boats lie still", 2, 0, 19, true, "The Quiet Harbour", "thought", null)
        }
        AccountSteps.signedOut()
        // Viewing as a second account means the page shows only marks other readers made public.
        AccountSteps.signInByPhone("13900000179")

        // The app's screens use its own theme; a bare activity hosts the page here.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the activity before setup runs onCreate, so views inflated later
        // resolve the app's theme attributes.
        controller.get().setTheme(R.style.AppTheme)
        val host = controller.setup().get()
        // pageIndex and mTag are set before the fragment is attached, as the main discover
        // fragment sets them for this tag.
        val fragment = DiscoverThoughtFragment().apply { pageIndex = 0; mTag = "想法精选" }
        // commitNow attaches the fragment at once, so its view exists before the wait below
        // begins.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        AccountSteps.idleUntil("the featured thoughts") { fragment.adapter != null }
        // A snapshot of the first load; the shared card's position is taken from it at the end.
        val cards = fragment.adapter!!.data.map { it as ReadMark }
        assertTrue(cards.any { it.markId == shared && it.markContent == "The moon as paper: lovely." })
        assertTrue(cards.none { it.markContent == "Only for me." })

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.mContentList)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        // An exact 1080 by 5000 size lays out enough rows that view holders exist and the list
        // reaches its end, which asks for further pages.
        list.layout(0, 0, 1080, 5000)
        // The list pages on to its end: each thought shows once.
        AccountSteps.idleUntil("the last page") {
            // Each round lays the list out again so that appended rows are bound and the next page
            // can be requested.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 5000)
            // The wait ends when the adapter counts no row beyond its data, which the test takes
            // as the last page reached.
            fragment.adapter!!.itemCount == fragment.adapter!!.data.size
        }
        val ids = fragment.adapter!!.data.map { (it as ReadMark).markId }
        // A mark delivered on two pages appears twice: for example, ids [5, 7, 5] give distinct
        // [5, 7], and the assertion fails.
        assertEquals(ids.distinct(), ids)
        list.findViewHolderForAdapterPosition(cards.indexOfFirst { it.markId == shared })!!.itemView.performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(ReadMarkDetailActivity::class.java.name, opened.component!!.className)
        // The default of -1 turns a missing extra into a failed comparison rather than an
        // exception.
        assertEquals(shared, opened.getIntExtra("read_mark_id", -1))
        controller.pause().stop().destroy()
    }
}
