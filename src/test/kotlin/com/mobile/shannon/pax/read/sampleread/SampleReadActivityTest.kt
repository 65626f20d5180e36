/*
 * Drives a sample essay from the read-file entry point into a new document of the signed-in
 * reader. A plain host activity calls openReadFile with a Sample, and the intent that call starts
 * opens SampleReadActivity. Once the text and title show, tapping apply must start
 * WritingWebActivity. The numeric id in the editor's URL is then looked up at the server with the
 * login token.
 */
package com.mobile.shannon.pax.read.sampleread

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.Sample
import com.mobile.shannon.pax.read.ReadingLogin
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.write.WritingWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 4.6: a sample essay opens with its text, and "apply" makes it a document of mine, opened in the editor. */
@RunWith(RobolectricTestRunner::class)
class SampleReadActivityTest {

    @Before
    fun signedOut() = AccountSteps.signedOut()

    @Test
    fun sampleOpensAndBecomesMyDocument() {
        val token = ReadingLogin.logIn("reader46@example.com")
        val caller = AccountSteps.open(Activity::class.java)
        openReadFile(caller, Sample(id = "s1", titleEn = "Sample Essay: The Value of Reading"))
        // The screen is opened with the intent openReadFile started, so the test covers the route
        // a Sample takes as well as the screen.
        val activity = AccountSteps.open(SampleReadActivity::class.java, shadowOf(caller).nextStartedActivity)

        val content = activity.findViewById<TextView>(R.id.mContentTv)!!
        // The text arrives after the screen opens, so the test waits for it before checking the
        // title.
        ReadingLogin.waitFor("the sample's text") { content.text.toString().contains("Reading widens the world") }
        assertEquals("Sample Essay: The Value of Reading", activity.findViewById<TextView>(R.id.mTitleTv)!!.text.toString())

        activity.findViewById<View>(R.id.mApplySampleBtn)!!.performClick()
        ReadingLogin.waitFor("the editor") { shadowOf(activity).peekNextStartedActivity() != null }
        val editor = shadowOf(activity).nextStartedActivity
        assertEquals(WritingWebActivity::class.java.name, editor.component!!.className)
        // Takes the digits after id= in the editor's URL, so "...?id=42" gives "42"; the !! fail
        // the test if the extra or the id is absent.
        val paxId = Regex("[?&]id=(\\d+)").find(editor.getStringExtra("WEB_VIEW_URL")!!)!!.groupValues[1]
        val doc = ReadingLogin.get(token, "store/getDelta?pax_id=$paxId")
        // The stored delta must carry parent -1 and the sample's sentence; on failure the whole
        // response is shown.
        assertTrue(doc, doc.contains("\"parent\":-1") && doc.contains("every student should read for at least half an hour"))
    }
}
