/*
 * Checks that the manifest's launcher is SplashActivityWriter, then starts it twice with that
 * intent, answering the privacy dialog differently each time. The main looper is idled after each
 * setup and click, so the dialog and the reaction to the button run before the asserts.
 */
package com.mobile.pitaya.appwriter

import android.os.Looper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 1.2, its first step: a fresh install opens on the splash, which asks for the privacy terms;
 * disagreeing closes the app, agreeing goes on to sign-in.
 */
@RunWith(RobolectricTestRunner::class)
class SplashActivityWriterTest {

    @Test
    fun policyDialogDecidesWhereTheSplashGoes() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is PaxWriterApplication)
        // The intent is read from the manifest, so this fails if another activity becomes the
        // launcher.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivityWriter::class.java.name, intent.component!!.className)

        val refused = Robolectric.buildActivity(SplashActivityWriter::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.mDisagreeBtn)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(refused.isFinishing)
        // A null next activity shows that refusing finished the splash without starting any other
        // screen.
        assertNull(shadowOf(refused).nextStartedActivity)

        // A fresh activity is built because the first is already finishing. Its dialog becomes the
        // latest one shown.
        val agreed = Robolectric.buildActivity(SplashActivityWriter::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.mAgreeBtn)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivityWriter::class.java.name, shadowOf(agreed).nextStartedActivity.component!!.className)
        assertTrue(agreed.isFinishing)
    }
}
