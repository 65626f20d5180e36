/*
 * Wraps the X5 engine WebView behind the IPaxWebView interface, so callers can load pages, run
 * scripts, go back and capture or save full-page images without touching engine types. Each
 * constructor stores the context, reads the layout attributes when they are given, and then runs
 * initWebView. initWebView installs the client handlers, the settings, download handling and, when
 * enabled, the JavaScript bridge. The long-image path renders the whole page into a bitmap sized
 * to the scroll range and may shrink it by genPicCompressPercentage; saveLongPic then writes that
 * bitmap to the gallery.
 */
package com.mobile.pitaya.appwriter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.util.AttributeSet
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.mobile.shannon.pax.appfunc.EnvConfig as AppConfig
import com.mobile.shannon.pax.util.dialog.DialogUtil as DialogHelper
import com.mobile.shannon.pax.util.SnapShotUtil as BitmapSaver
import com.mobile.shannon.pax.web.IPaxWebView
import com.mobile.shannon.pax.web.PaxJsBridge
import com.mobile.shannon.pax.web.JsBridgeHost as PaxJsBridgeInterface

class PaxX5WebView : WebView, IPaxWebView {

    companion object {
        const val defaultValue = 0
    }

    var mEnableJsBridge = true

    var mGenPicCompressedPercent = 100

    /**
     * Values outside 1..100 are ignored, so setting 0 or 150 keeps the previous percentage; 100
     * means getLongPicBitmap returns the full-size bitmap unscaled.
     */
    override var genPicCompressPercentage: Int
        get() = mGenPicCompressedPercent
        set(value) {
            if (value in 1..100) {
                mGenPicCompressedPercent = value
            }
        }

    /**
     * Assigned first in every constructor, because loadAttributes and initWebView both read it.
     */
    lateinit var mContext: Context

    var mJsBridge: PaxJsBridge? = null

    var mPaxJsBridgeInterface: PaxJsBridgeInterface? = null

    constructor(context: Context) : super(context) {
        mContext = context
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        // Must run before initWebView, since the bridge injection there depends on the
        // mEnableJsBridge value read from the attribute.
        loadAttributes(attrs)
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = context
        loadAttributes(attrs)
        initWebView()
    }

    override fun name() = "x5"

    override fun getJsBridge() = mJsBridge

    override fun loadUrlWithHeaders(url: String, additionalHttpHeaders: Map<String, String>?) {
        loadUrl(url, additionalHttpHeaders)
    }

    /**
     * Sizes the bitmap to the full scroll range and scales the canvas by scroll range over content
     * size, so the whole-page snapshot fills the bitmap.
     */
    override fun getLongPicBitmap(): Bitmap {
        val screenShotWidth = computeHorizontalScrollRange()
        val screenShotHeight = computeVerticalScrollRange()

        val resultBitmap = Bitmap.createBitmap(screenShotWidth, screenShotHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(resultBitmap)
        val scaleX = screenShotWidth.toFloat() / contentWidth
        val scaleY = screenShotHeight.toFloat() / contentHeight
        canvas.scale(scaleX, scaleY)
        x5WebViewExtension.snapshotWholePage(canvas, false, false)

        return if (mGenPicCompressedPercent == 100) {
            resultBitmap
        } else {
            // Example: a 1080 by 5000 page at 50 percent gives a 540 by 2500 scaled copy; the
            // float division keeps fractions until toInt truncates them.
            val shrinkWidth = (screenShotWidth * mGenPicCompressedPercent / 100f).toInt()
            val shrinkHeight = (screenShotHeight * mGenPicCompressedPercent / 100f).toInt()
            Bitmap.createScaledBitmap(resultBitmap, shrinkWidth, shrinkHeight, true)
        }
    }

    override fun navigateBack() {
        goBack()
    }

    override fun getDrawingCacheBitmap(): Bitmap {
        return drawingCache
    }

    override fun webSettings(): Any {
        return settings
    }

    override fun loadPage(page: String?) {
        loadUrl(page)
    }

    override fun evaluateScript(script: String, callback: Any?) {
        // The safe cast turns any callback that is not a ValueCallback into null, so the script
        // still runs but no result is delivered.
        @Suppress("UNCHECKED_CAST")
        evaluateJavascript(script, callback as? ValueCallback<String>)
    }

    override fun hasBackHistory(): Boolean {
        return canGoBack()
    }

    override fun saveLongPic(): Boolean {
        // The current time in milliseconds goes into the file name so repeated saves get distinct
        // names; only a result code of 0 counts as success.
        val fe = BitmapSaver.saveBitmapToGallery(longPicBitmap, "Pitaya-WebViewLongPic-" + System.currentTimeMillis())
        return fe.code == 0
    }

    override fun destroyWebView() {
        destroy()
    }

    fun loadAttributes(attrs: AttributeSet?) {
        val ta = mContext.obtainStyledAttributes(attrs, R.styleable.PaxWebView)
        mEnableJsBridge = ta.getBoolean(0, true)
        ta.recycle()
    }

    override fun setCustomWebViewClient(client: Any?) {
        // A null client leaves the current client in place; any other value that is not a
        // WebViewClient fails the cast with ClassCastException.
        if (client == null) return
        setWebViewClient(client as WebViewClient)
    }

    fun initWebView() {
        setWebViewClient(object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url.toString()
                if (url.startsWith("intent://")) {
                    try {
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                        val notSafe = if (fallbackUrl.isNullOrEmpty()) true else fallbackUrl.isNullOrBlank()
                        // When the fallback is missing, blank or does not start with http, this
                        // view loads the intent URL itself; otherwise the fallback address opens
                        // in an external activity.
                        if (notSafe || (fallbackUrl?.startsWith("http") == true || fallbackUrl?.startsWith("https") == true).not()) {
                            view?.loadUrl(request?.url.toString())
                        } else {
                            val it = Intent()
                            it.action = "android.intent.action.VIEW"
                            val contentUrl = Uri.parse(fallbackUrl)
                            it.data = contentUrl
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // Started from the application context rather than an activity, which
                            // is why FLAG_ACTIVITY_NEW_TASK is added.
                            PaxApplication.getAppContext().startActivity(it)
                        }
                        // Returning true tells the engine this navigation was handled here; a
                        // parse failure returns false and leaves the URL to the engine.
                        return true
                    } catch (e: Exception) {
                        return false
                    }
                }
                return false
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // The dialog's two actions call cancel and proceed on the handler, so loading
                // waits on the user's choice.
                DialogHelper.showConfirmDialog(
                    mContext,
                    "SSL Error",
                    mContext.getString(R.string.ssl_error_hint),
                    mContext.getString(R.string.continue_loading),
                    { handler?.cancel() },
                    { handler?.proceed() }
                )
            }
        })
        setWebChromeClient(WebChromeClient())
        isDrawingCacheEnabled = true
        // Remote debugging of page contents is switched on only in debug builds.
        if (AppConfig.isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        settings.run {

            // Appends a suffix to the engine's own user agent instead of replacing it.
            userAgentString += " Pitaya/Android"

            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            useWideViewPort = true
            loadWithOverviewMode = true
            displayZoomControls = false

            supportMultipleWindows()

            // default cache behaviour
            cacheMode = -1
            domStorageEnabled = true
            setAppCacheEnabled(true)
            setNeedInitialFocus(true)

            javaScriptCanOpenWindowsAutomatically = true
            loadsImagesAutomatically = true
            defaultTextEncodingName = "UTF-8"

            // never allow mixed content
            mixedContentMode = 1

            javaScriptEnabled = true

            // File access is turned off directly and also for pages loaded from file URLs.
            allowFileAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false

        }

        // The view does not handle downloads itself; it hands the URL to whatever activity handles
        // ACTION_VIEW for it.
        setDownloadListener { url, _, _, _, _ ->
            mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        // 注入jsBridge
        if (mEnableJsBridge) {
            // If the context does not implement the bridge host interface, this is null, and the
            // bridge is still created with a null host.
            mPaxJsBridgeInterface = mContext as? PaxJsBridgeInterface
            mJsBridge = PaxJsBridge(mPaxJsBridgeInterface, this)
            // Page scripts reach the bridge under the global name jsBridgeNative.
            addJavascriptInterface(mJsBridge, "jsBridgeNative")
        }

    }

}
