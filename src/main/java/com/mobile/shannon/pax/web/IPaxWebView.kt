package com.mobile.shannon.pax.web

import android.graphics.Bitmap

/**
 * What a screen asks of its web view, whichever engine draws the page. The engine's own types
 * (settings, clients) pass as Any.
 */
interface IPaxWebView {

    /** Only 1 to 99 shrink the long picture. */
    var genPicCompressPercentage: Int

    fun name(): String

    fun getJsBridge(): PaxJsBridge?

    fun loadUrlWithHeaders(url: String, additionalHttpHeaders: Map<String, String>?)

    /** The whole page, not only the visible part. */
    fun getLongPicBitmap(): Bitmap

    fun navigateBack()

    fun getDrawingCacheBitmap(): Bitmap

    fun webSettings(): Any

    fun loadPage(page: String?)

    fun evaluateScript(script: String, callback: Any?)

    fun hasBackHistory(): Boolean

    /** Saves the long picture to the gallery; true when it was saved. */
    fun saveLongPic(): Boolean

    fun destroyWebView()

    fun setCustomWebViewClient(client: Any?)
}
