/*
 * Robolectric tests that send intents the way other apps would, check that the manifest routes
 * them to TransitActivity in this package, and then follow what it starts. A SEND of a text file
 * has to end in BookPreviewActivity, with the file kept as a document in the collection folder and
 * its text shown in the preview. A VIEW of a PDF has to end in LocalPDFActivity showing the star,
 * the file name and the same bytes.
 */
package com.mobile.shannon.pax

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.pdf.LocalPDFActivity
import com.mobile.shannon.pax.pdf.LocalPDFActivityTest
import com.mobile.shannon.pax.read.bookread.bookpreview.BookPreviewActivity
import com.mobile.shannon.pax.read.bookread.bookpreview.BookPreviewAdapter
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 11.6: a .txt file shared from another app comes in through the manifest's SEND filter; it is
 * kept in the collection and listed under its name, and opens for reading in its preview. Job 4.11:
 * a PDF opened with the app comes in through the VIEW filter and opens in the PDF reader as a file
 * from outside, with the star that keeps it in the collection (LocalPDFActivityTest taps it).
 */
@RunWith(RobolectricTestRunner::class)
class TransitActivityTest {

    @Test
    fun aSharedTextFileJoinsTheCollectionAndOpens() {
        // Starts from the signed-out state, then signs in with this test's own phone number.
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800001106")
        val app = RuntimeEnvironment.getApplication()
        // The file lives in the app's external files dir, so the Uri built below resolves inside
        // the test's sandbox.
        val shared = File(app.getExternalFilesDir(null), "notes.txt").apply { writeText("First line.\n\nSecond line.") }
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared))
        // single fails if none, or more than one, of this app's activities accepts the intent, so
        // the filter must be unique as well as present.
        val target = app.packageManager.queryIntentActivities(intent, 0).single { it.activityInfo.packageName == app.packageName }
        assertEquals(TransitActivity::class.java.name, target.activityInfo.name)

        val transit = AccountSteps.open(TransitActivity::class.java, intent.setClassName(app, target.activityInfo.name))
        // The reader is started only after asynchronous work, so this waits with peek, which
        // leaves the intent queued for the next line to take.
        AccountSteps.idleUntil("the reader to open") { shadowOf(transit).peekNextStartedActivity() != null }
        val reader = shadowOf(transit).nextStartedActivity
        assertEquals(BookPreviewActivity::class.java.name, reader.component!!.className)
        assertTrue(transit.isFinishing)
        // The id comes back as a string extra and toLong throws if it is not numeric; the cast
        // below fails the test on any non-Success result.
        val kept = runBlocking { PaxDocController.getDelta(reader.getStringExtra("book_id")!!.toLong()) }
        val doc = (kept as Result.Success).data
        assertEquals(PaxFolderType.COLLECTION.id, doc.parent)
        assertEquals("notes.txt", doc.name)
        assertEquals("First line.\n\nSecond line.", doc.content)
        // Reading the collection back from the document service shows that the share left exactly
        // one entry, under the file's name.
        val listed = runBlocking { PaxDocController.docService.getFiles(PaxFolderType.COLLECTION.id, null, null, null, null, 0, 100, null) }
        assertEquals(listOf("notes.txt"), listed.map { it.metadata?.title() })

        val preview = AccountSteps.open(BookPreviewActivity::class.java, reader)
        val rows = (preview.findViewById<RecyclerView>(R.id.mList)!!.adapter as BookPreviewAdapter).data
        // Row 4's text arrives after the preview opens, so it is polled; row 0 already holds a map
        // with the title.
        AccountSteps.idleUntil("the preview") { rows[4].data != null }
        assertEquals("notes.txt", (rows[0].data as Map<*, *>)["title_en"])
        // Only the start and the second line are checked, so the spacing between paragraphs is
        // left open; the failure message shows the actual text.
        assertTrue(rows[4].data.toString(), rows[4].data.toString().startsWith("First line.") && rows[4].data.toString().contains("Second line."))
    }

    @Test
    fun aPdfOpenedFromAnotherAppOpensWithItsStar() {
        val app = RuntimeEnvironment.getApplication()
        val pdf = File(app.getExternalFilesDir(null), "scan.pdf").apply { writeText(LocalPDFActivityTest.PDF) }
        // VIEW carries the file as the intent's data, while SEND above carries it in EXTRA_STREAM.
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf")
        val target = app.packageManager.queryIntentActivities(intent, 0).single { it.activityInfo.packageName == app.packageName }
        assertEquals(TransitActivity::class.java.name, target.activityInfo.name)

        val transit = AccountSteps.open(TransitActivity::class.java, intent.setClassName(app, target.activityInfo.name))
        // No wait here, unlike the text case: the PDF reader is expected to be started while the
        // activity opens.
        val opened = shadowOf(transit).nextStartedActivity
        assertEquals(LocalPDFActivity::class.java.name, opened.component!!.className)
        assertTrue(transit.isFinishing)
        val reader = AccountSteps.open(LocalPDFActivity::class.java, opened)
        assertEquals(View.VISIBLE, reader.findViewById<ImageView>(R.id.mAddFavBtn)!!.visibility)
        assertEquals("scan.pdf", reader.findViewById<TextView>(R.id.mTitleTv)!!.text.toString())
        // Whatever path the reader resolves must hold byte for byte the file that was opened.
        assertArrayEquals(pdf.readBytes(), File(reader.getPdfPath()).readBytes())
    }
}
