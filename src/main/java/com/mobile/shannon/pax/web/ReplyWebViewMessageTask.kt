/*
 * Runs a script on the bridge's web view at once; the caller must already be on the main thread.
 */
package com.mobile.shannon.pax.web

fun PaxJsBridge.ReplyWebViewMessageTask(bridge: PaxJsBridge, js: String) {
    bridge.mWebView.evaluateJavascript(js, null)
}
