package com.mobile.shannon.pax.web

import android.content.Intent
import android.os.Looper
import com.mobile.shannon.pax.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Job 9.4: an H5 page asks through the bridge to share its link; the app offers the link card
 * (title, description, address) to the apps that share text. A page that sends no address gets
 * an error toast and nothing opens.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityShareTest {

    @Test
    fun pageLinkIsOfferedToShare() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, WebViewActivity::class.java)
            .putExtra("WEB_VIEW_URL", "file:///android_asset/dist/index.html").putExtra("WEB_TITLE", "Help")
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val bridge = page.findViewById<PaxWebView>(R.id.mWebView)!!.jsBridge!!

        bridge.postMessage2Native(1, "show_url_share_dialog", """{"url":"","title":"Help"}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("错误：分享数据为空", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(page).nextStartedActivity)

        bridge.postMessage2Native(2, "show_url_share_dialog",
            """{"url":"https://example.org/help","title":"How to write","description":"Five steps"}""")
        val chooser = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("How to write\nFive steps\nhttps://example.org/help", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** A status bar colour that does not parse and a sync without data are let pass; the screen stays. */
    @Test
    fun pageMessagesWithoutUsableDataCrashNothing() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("WEB_VIEW_URL", "file:///android_asset/dist/index.html")
        val bridge = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
            .findViewById<PaxWebView>(R.id.mWebView)!!.jsBridge!!
        var crash: Throwable? = null
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crash = e }
        try {
            bridge.postMessage2Native(1, "set_status_bar_color", "light blue")
            bridge.postMessage2Native(2, "sync", null)
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = null
        }
        assertNull(crash)
    }

    /** Two questions to the page sent at once get their own ids, and each answer reaches its own asker. */
    @Test
    fun eachAnswerOfThePageReachesItsOwnQuestion() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("WEB_VIEW_URL", "file:///android_asset/dist/index.html")
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
            .findViewById<PaxWebView>(R.id.mWebView)!!
        val answers = mutableListOf<Any?>()
        web.jsBridge!!.postMessage2WebView(PaxJsBridge.EditorEventType.GET_H5_SHARE_INFO, null) { data, _ -> answers += "share $data" }
        web.jsBridge!!.postMessage2WebView(PaxJsBridge.EditorEventType.GET_EDITOR_CONTENT, null) { data, _ -> answers += "content $data" }
        shadowOf(Looper.getMainLooper()).idle()
        val last = Regex("""postMessage2WebView\((\d+), "get_editor_content"""").find(shadowOf(web).lastEvaluatedJavascript!!)!!.groupValues[1].toInt()
        web.jsBridge!!.replyNativeMessage(last - 1, "a", null)
        web.jsBridge!!.replyNativeMessage(last, "b", null)
        assertEquals(listOf("share a", "content b"), answers)
    }
}
