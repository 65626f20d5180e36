/*
 * Creates a fresh user and adds two words to the vocabulary book. It then opens the statistics
 * screen and checks the added-words count. The share button must start the share card with a
 * non-empty picture, which the card screen then shows. No @Before or @After is declared, so each
 * run depends on SignedIn.newUser for its starting state.
 */
package com.mobile.shannon.pax.study.statistics

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.share.StudyStatisticsShareCardActivity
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

/** Job 6.21: the study statistics count the words added to the vocabulary book in the range shown. */
@RunWith(RobolectricTestRunner::class)
class StudyStatisticsActivityTest {

    @Test
    fun wordsAddedThisWeekAreCounted() {
        SignedIn.newUser()
        runBlocking {
            // The words are added before the screen is built, so its first load already counts
            // them.
            WordBookController.addWord("lantern", null)
            WordBookController.addWord("meadow", null)
        }
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(StudyStatisticsActivity::class.java,
            Intent(app, StudyStatisticsActivity::class.java)).setup().get()
        val added = activity.findViewById<TextView>(R.id.mTotalWordsAddTv)!!
        SignedIn.idleUntil { added.text.isNotBlank() }
        // The "2 " prefix with its space makes sure the count is exactly 2 and not a number such
        // as 20.
        assertTrue(added.text.toString(), added.text.startsWith("2 "))

        // Job 9.3: sharing hands the card a picture of the statistics shown.
        activity.findViewById<View>(R.id.mShareBtn)!!.performClick()
        val card = shadowOf(activity).nextStartedActivity
        assertEquals(StudyStatisticsShareCardActivity::class.java.name, card.component!!.className)
        // The statistics picture travels as bytes in the intent extra "bitmap_2"; an empty array
        // would mean no picture was drawn.
        assertTrue(card.getByteArrayExtra("bitmap_2")!!.isNotEmpty())
        val shown = Robolectric.buildActivity(StudyStatisticsShareCardActivity::class.java, card).setup().get()
        // The card screen built from that same intent must put a drawable into mIv2.
        assertNotNull(shown.findViewById<ImageView>(R.id.mIv2)!!.drawable)
    }
}
