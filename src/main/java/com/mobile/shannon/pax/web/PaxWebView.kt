package com.mobile.shannon.pax.web

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxWebViewClient
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.write.UploadImgCoroutine
import com.mobile.shannon.pax.write.WritingWebActivity
import kotlinx.coroutines.coroutineScope

/**
 * The system WebView that the editor and the H5 pages run in. Unless the layout turns it off, the
 * page reaches the app through the JS bridge, named jsBridgeNative, whose host is the screen.
 */
class PaxWebView : WebView {

    var mEnableJsBridge = true

    var mGenPicCompressedPercent = 100

    // 1 to 99 shrink the long picture and 100 keeps it whole; any other value leaves the current percentage.
    var genPicCompressPercentage: Int
        get() = mGenPicCompressedPercent
        set(value) {
            if (value in 1..100) {
                mGenPicCompressedPercent = value
            }
        }

    var mJsBridge: PaxJsBridge? = null

    val jsBridge: PaxJsBridge?
        get() = mJsBridge

    /** The screen that holds the view; the application when it sits in none. */
    val activity: Context
        get() {
            var c: Context = context
            while (c !is Activity && c is ContextWrapper) {
                c = c.baseContext
            }
            return c as? Activity ?: PaxApplication.getInstance()
        }

    constructor(context: Context) : super(context) {
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadAttributes(attrs)
        initWebView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        loadAttributes(attrs)
        initWebView()
    }

    private fun loadAttributes(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PaxWebView)
        mEnableJsBridge = ta.getBoolean(0, true)
        ta.recycle()
    }

    /** The whole page, not only the visible part, shrunk by genPicCompressPercentage. */
    val longPicBitmap: Bitmap
        get() {
            @Suppress("DEPRECATION")
            val pageHeight = (contentHeight * scale).toInt().coerceAtLeast(1)
            val result = Bitmap.createBitmap(width.coerceAtLeast(1), pageHeight, Bitmap.Config.RGB_565)
            draw(Canvas(result))
            return if (mGenPicCompressedPercent == 100) {
                result
            } else {
                Bitmap.createScaledBitmap(
                    result,
                    (result.width * mGenPicCompressedPercent / 100f).toInt().coerceAtLeast(1),
                    (result.height * mGenPicCompressedPercent / 100f).toInt().coerceAtLeast(1),
                    true
                )
            }
        }

    fun setCustomWebViewClient(client: Any?) {
        if (client is WebViewClient) {
            webViewClient = client
        }
    }

    /**
     * Uploads a picked image for the editor, which gets back the image's address ("" when the
     * upload fails); type "ocr" asks for the file upload that text recognition reads.
     */
    suspend fun uploadImg(type: String?, path: String, callback: (String) -> Unit) {
        val host = activity as? WritingWebActivity ?: return
        coroutineScope {
            UploadImgCoroutine(type.orEmpty(), host, path) { callback(it.orEmpty()) }.uploadImg(this)
        }
    }

    private fun initWebView() {
        webViewClient = PaxWebViewClient(context)
        isDrawingCacheEnabled = true
        settings.run {
            useWideViewPort = true
            loadWithOverviewMode = true
            displayZoomControls = false
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            loadsImagesAutomatically = true
            defaultTextEncodingName = "UTF-8"
            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
            javaScriptEnabled = true
            allowFileAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
        }
        setDownloadListener(DownloadStartListener(this))
        if (mEnableJsBridge) {
            mJsBridge = PaxJsBridge(activity as? JsBridgeHost, this)
            addJavascriptInterface(mJsBridge!!, "jsBridgeNative")
        }
    }
}
