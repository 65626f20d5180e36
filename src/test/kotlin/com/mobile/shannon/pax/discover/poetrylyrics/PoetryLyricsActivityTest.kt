package com.mobile.shannon.pax.discover.poetrylyrics

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.discover.DiscoverSteps
import com.mobile.shannon.pax.read.newsread.NewsReadActivity
import com.mobile.shannon.pax.user.UserTestSteps
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 7.7: the poetry list, opened as the discover feed's poetry card opens it, and searched by a
 * keyword; a poem opens in the reader with its text. (The discover feed itself is not hosted.)
 */
@RunWith(RobolectricTestRunner::class)
class PoetryLyricsActivityTest {

    @Test
    fun poemsAreListedAndSearched() {
        UserTestSteps.signIn("poems@example.com")
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(PoetryLyricsActivity::class.java, Intent(app, PoetryLyricsActivity::class.java)).setup().get()
        UserTestSteps.waitFor { activity.adapter?.data?.size == 5 }

        activity.findViewById<View>(R.id.mSearchBtn)!!.performClick()
        val search = activity.findViewById<EditText>(R.id.mPoemSearchEt)!!
        search.setText("tyger")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        UserTestSteps.waitFor { activity.adapter?.data?.size == 1 }
        assertEquals("The Tyger", activity.adapter!!.data[0].titleEn)

        // The poem opens in the reader with its text.
        DiscoverSteps.row(activity, 0).performClick()
        val reader = Robolectric.buildActivity(NewsReadActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        UserTestSteps.waitFor { reader.adapter?.data?.any { it.content == "Tyger Tyger, burning bright," } == true }
    }
}
