package com.mobile.shannon.pax.write

import android.content.Intent
import android.net.Uri
import android.view.View
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.share.DocGenLongPicShareCardActivity
import com.mobile.shannon.pax.write.WriterSignIn.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder

/**
 * Job 3.4: the editor page asks to export the document as TXT (its title and text, encoded as the
 * page encodes them); the app writes the text file and offers it to share. The long picture
 * the page makes opens on its share page.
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

        // The page shows the document's long picture: its share page has each button on the screen.
        editor.getWebView2().jsBridge!!.postMessage2Native(8, "show_pax_doc_long_pic_share_page", "about:blank")
        val share = Robolectric.buildActivity(DocGenLongPicShareCardActivity::class.java, shadowOf(editor).nextStartedActivity).setup().get()
        for (id in listOf(R.id.mCloseBtn, R.id.mConfigBtn, R.id.mShareToWechat, R.id.mShareToWechatMoment,
                R.id.mShareToQQ, R.id.mShareToQQMoment, R.id.mGenPic, R.id.mShareMore)) {
            AccountSteps.assertOnScreen(share.findViewById(id)!!)
        }
        // Robolectric's WebView takes no frame: the height the page measures it is its room.
        assertTrue(share.findViewById<View>(R.id.mWebView)!!.measuredHeight > 0)
    }
}
