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
}
