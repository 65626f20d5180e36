package com.mobile.shannon.pax.write

import android.content.Intent
import android.net.Uri
import com.mobile.shannon.pax.write.WriterSignIn.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/**
 * Job 3.4: the editor page asks to export the document as TXT (its title and text, encoded as the
 * page encodes them); the app writes the text file and offers it to share.
 */
@RunWith(RobolectricTestRunner::class)
class WritingWebActivityExportTest {

    @Test
    fun documentIsExportedAsATextFileAndShared() {
        val app = RuntimeEnvironment.getApplication()
        WritingWebActivity.launchWithDoc(app, null, isPopper = true)
        val editor = Robolectric.buildActivity(WritingWebActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val info = """{"title":"Notes","fullAngleTitle":"Notes","content":"First line\nSecond line + more"}"""
        editor.getWebView2().jsBridge!!.postMessage2Native(7, "export_and_send_as_txt",
            URLEncoder.encode(info, "UTF-8").replace("+", "%20"))
        var chooser: Intent? = null
        idleUntil { shadowOf(editor).nextStartedActivity?.also { chooser = it } != null }

        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        @Suppress("DEPRECATION")
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", send.type)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(true, uri.lastPathSegment!!.matches(Regex("Notes_\\d+\\.txt")))
        val text = java.io.File(app.externalCacheDir, uri.lastPathSegment!!).readText()
        assertEquals("First line\nSecond line + more", text)
    }
}
