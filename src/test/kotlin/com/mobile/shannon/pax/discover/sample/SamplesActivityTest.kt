/*
 * Signs in a fresh account, opens the samples screen and waits for three samples and the category
 * names to load. It then checks the category label, searches by keyword and taps the one match to
 * check that the sample reader starts for it. Each step relies on the one before: the search needs
 * the loaded list, and row 0 is the match only after the search.
 */
package com.mobile.shannon.pax.discover.sample

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.discover.DiscoverSteps
import com.mobile.shannon.pax.read.sampleread.SampleReadActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 7.6: the sample essays, opened as the feed's samples card opens them: all listed, their categories fetched, a keyword search, a sample opened. */
@RunWith(RobolectricTestRunner::class)
class SamplesActivityTest {

    @Test
    fun samplesAreListedSearchedAndOpened() {
        // Signing out first makes the phone sign-in start from no earlier session.
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000706")
        val activity = AccountSteps.open(SamplesActivity::class.java)
        AccountSteps.idleUntil("the samples") { activity.listAdapter?.data?.size == 3 }
        // The category names get a wait of their own, apart from the wait for the samples.
        AccountSteps.idleUntil("the categories") { activity.listTypes == listOf("All", "Argument", "Narrative") }
        // The category chooser shows the category listed.
        val category = activity.findViewById<TextView>(R.id.mListTypeTv)!!
        AccountSteps.assertOnScreen(category)
        // The label is compared with currentListType, not a fixed name, so whichever type is
        // current must be shown.
        assertEquals(activity.currentListType, category.text.toString())

        activity.findViewById<View>(R.id.mSearchBtn)!!.performClick()
        val search = activity.findViewById<EditText>(R.id.mSearchEt)!!
        search.setText("first day")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The ids must equal exactly ["s2"], so a match added to the three earlier samples would
        // fail.
        AccountSteps.idleUntil("the samples matching the search") { activity.listAdapter?.data?.map { it.id } == listOf("s2") }

        // After the search, row 0 is s2; DiscoverSteps.row lays the list out at 1080×1920 first so
        // that the row's holder exists.
        DiscoverSteps.row(activity, 0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SampleReadActivity::class.java.name, started.component!!.className)
        // The reader gets the id that the list held.
        assertEquals("s2", started.getStringExtra("READ_ID"))
    }
}
