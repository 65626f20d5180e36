/*
 * Writes a small PDF into the app's files directory, opens it in LocalPDFActivity from a bare
 * caller, and taps the star. Once the star stops being clickable, the test checks the filled icon,
 * the success toast and the local history entry for the path. It then checks the server listing
 * under parent_id -2, whose file URL must serve the same bytes. That URL is handed to
 * openReadFile, which must start LocalPDFActivity again with a path extra holding identical bytes.
 */
package com.mobile.shannon.pax.pdf

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.PdfFile
import com.mobile.shannon.pax.read.ReadingLogin
import com.mobile.shannon.pax.read.openReadFile
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/**
 * Job 4.11 up to the drawing of the pages, which PdfRenderer does natively and Robolectric can't
 * run: a PDF opened from outside is kept in my collection by its star, which fills; opened again
 * from there, it is downloaded and handed to the reader.
 */
@RunWith(RobolectricTestRunner::class)
class LocalPDFActivityTest {

    @Before
    fun signedOut() = AccountSteps.signedOut()

    @Test
    fun pdfFromOutsideIsKeptInMyCollectionAndOpensFromThere() {
        // The returned token authorizes the direct GETs to the server further down.
        val token = ReadingLogin.logIn("reader411@example.com")
        val app = RuntimeEnvironment.getApplication()
        val pdf = File(app.filesDir, "scan.pdf").apply { writeBytes(PDF.toByteArray()) }
        val caller = AccountSteps.open(Activity::class.java)
        LocalPDFActivity.start(caller, pdf.absolutePath, "scan", true)
        // The caller only recorded the start; the recorded intent carries the path and name into
        // the reader.
        val reader = AccountSteps.open(LocalPDFActivity::class.java, shadowOf(caller).nextStartedActivity)

        val star = reader.findViewById<ImageView>(R.id.mAddFavBtn)!!
        assertEquals(View.VISIBLE, star.visibility)
        star.performClick()
        // A star that is no longer clickable marks the upload as done; checking earlier would race
        // it.
        ReadingLogin.waitFor("the upload") { !star.isClickable }
        assertEquals(R.drawable.ic_collect_fill, shadowOf(star.drawable).createdFromResId)
        assertEquals(app.getString(R.string.upload_success), ShadowToast.getTextOfLatestToast())
        assertTrue(PdfHintCollectHistory.containsHistory(pdf.absolutePath))
        val kept = ReadingLogin.get(token, "store/files?parent_id=-2")
        assertTrue(kept, kept.contains("\"type\":\"pdf\"") && kept.contains("\"name\":\"scan.pdf\""))
        // The first "file" value in the JSON listing is taken as the kept copy's URL.
        val url = Regex("\"file\":\"([^\"]+)\"").find(kept)!!.groupValues[1]
        assertArrayEquals(PDF.toByteArray(), URL(url).readBytes())

        // The server URL, not the local path, is handed on, so the reader has to download the file
        // first.
        openReadFile(caller, PdfFile(name = "scan (kept)", file = url, search_result = emptyList()))
        // peek leaves the intent queued for the next line to take.
        ReadingLogin.waitFor("the download") { shadowOf(caller).peekNextStartedActivity() != null }
        val opened = shadowOf(caller).nextStartedActivity
        assertEquals(LocalPDFActivity::class.java.name, opened.component!!.className)
        assertArrayEquals(PDF.toByteArray(), File(opened.getStringExtra("path")!!).readBytes())
    }

    companion object {
        /**
         * The same text is written to disk and compared byte for byte with both the upload and the
         * download.
         */
        const val PDF = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n" +
            "2 0 obj << /Type /Pages /Kids [] /Count 0 >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n"
    }
}
