package com.mobile.shannon.pax.write

import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.webkit.WebView
import com.mobile.pitaya.appwriter.AccountSteps
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Job 9.5: the editor page hands over the document as a Word file (Base64); the app asks the
 * page for its content, writes the .docx under the document's title and hands it to QQ through
 * the system's share sheet. QQ is not installed here, and the app says so.
 */
@RunWith(RobolectricTestRunner::class)
class WritingWebActivityWordShareTest {

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun wordFileIsHandedToQQ() {
        AccountSteps.signedOut()
        val app = RuntimeEnvironment.getApplication()
        WritingWebActivity.launchWithDoc(app, null, isPopper = true)
        val editor = AccountSteps.open(WritingWebActivity::class.java, shadowOf(app).nextStartedActivity)
        val web = editor.getWebView2()
        val docx = "PK\u0003\u0004 word/document.xml".toByteArray()

        web.jsBridge!!.postMessage2Native(9, "export_as_word_base64_str", Base64.encodeToString(docx, Base64.NO_WRAP))
        // The app asks the page for the editor's content; the page answers as its script would.
        var ask: MatchResult? = null
        AccountSteps.idleUntil("the question to the page") {
            ask = Regex("""postMessage2WebView\((\d+), "get_editor_content"""").find(shadowOf(web as WebView).lastEvaluatedJavascript ?: "")
            ask != null
        }
        web.jsBridge!!.replyNativeMessage(ask!!.groupValues[1].toInt(), """{"title":"Notes","fullAngleTitle":"Notes"}""", null)

        var chooser: Intent? = null
        AccountSteps.idleUntil("the share sheet") { shadowOf(editor).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        @Suppress("DEPRECATION")
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.tencent.mobileqq", send.`package`)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        val name = uri.lastPathSegment!!
        assertEquals(true, name.matches(Regex("Notes_\\d+\\.docx")))
        assertArrayEquals(docx, java.io.File(app.externalCacheDir, name).readBytes())
        assertEquals("未检测到QQ应用，请先安装QQ", ShadowToast.getTextOfLatestToast())
    }
}
