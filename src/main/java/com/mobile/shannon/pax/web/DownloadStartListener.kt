/*
 * Turns every WebView download into an ACTION_VIEW intent for the URL, started from the web view's
 * activity. User agent, disposition, MIME type and length are ignored.
 */
package com.mobile.shannon.pax.web

import android.content.Intent
import android.net.Uri
import android.webkit.DownloadListener

class DownloadStartListener(
    val webView: PaxWebView
) : DownloadListener {

    override fun onDownloadStart(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        webView.activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
