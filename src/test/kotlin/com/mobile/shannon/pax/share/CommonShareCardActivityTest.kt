/*
 * Checks the quote card from launch to share. CommonShareCardActivity opens with the intent its
 * start helper fires from the poetry screen, and shows the quote and the author after a dash.
 * Saving writes an image to the gallery whose size must match the poster view. Sharing then goes
 * through the system chooser. The last step polls until the signed-in user's coin count reads 5,
 * the count the test expects once the share task is counted.
 */
package com.mobile.shannon.pax.share

import android.content.ContentUris
import android.content.Intent
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.discover.poetrylyrics.PoetryLyricsActivity
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.user.UserTestSteps
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

/** Job 9.2: a quote made into a card and sent through the system share sheet; the share counts as a daily task. */
@RunWith(RobolectricTestRunner::class)
class CommonShareCardActivityTest {

    @Test
    fun quoteCardIsSharedAndTheShareCounted() {
        UserTestSteps.signIn("share@example.com")
        val reader = Robolectric.buildActivity(PoetryLyricsActivity::class.java).get()
        CommonShareCardActivity.start(reader, "Tyger Tyger, burning bright", "William Blake", "Read it aloud")
        val activity = Robolectric.buildActivity(CommonShareCardActivity::class.java, shadowOf(reader).nextStartedActivity).setup().get()
        assertEquals("Tyger Tyger, burning bright", activity.findViewById<TextView>(R.id.mMainTextTv)!!.text.toString())
        assertEquals("— William Blake", activity.findViewById<TextView>(R.id.mSubTextTv)!!.text.toString())

        // "Save" puts the card, at the card's size, in the gallery.
        val gallery = shadowOf(activity.contentResolver)
        // Gallery inserts get id 1, so the stream registered for the image URI ending in 1
        // receives the bytes the save writes; without both calls the decode below has nothing to
        // read.
        gallery.setNextDatabaseIdForInserts(1)
        val saved = ByteArrayOutputStream()
        gallery.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved)
        activity.findViewById<View>(R.id.mGenPic)!!.performClick()
        // The bytes are decoded only after the saved toast shows, so the stream holds the finished
        // picture.
        UserTestSteps.waitFor { ShadowToast.showedToast(activity.getString(R.string.file_saved)) }
        val card = activity.findViewById<View>(R.id.mPosterContainer)!!
        val picture = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size())!!
        // A card with no height would mean it was never laid out, and the size comparison would
        // prove nothing.
        assertTrue(card.height > 0)
        assertEquals(card.width to card.height, picture.width to picture.height)

        activity.findViewById<View>(R.id.mShareMore)!!.performClick()
        var chooser: Intent? = null
        // nextStartedActivity hands each intent out once, so the first non-null one is kept in
        // chooser; a later call would return null.
        UserTestSteps.waitFor { shadowOf(activity).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        var coins = 0
        UserTestSteps.waitFor {
            // getPitayaCoinNum reports through a callback; runBlocking waits for it on each poll,
            // and the loop ends once the count reaches 5.
            runBlocking { UserController.getPitayaCoinNum { coins = it } }
            coins == 5
        }
    }
}
