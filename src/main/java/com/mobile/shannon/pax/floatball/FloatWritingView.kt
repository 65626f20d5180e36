/*
 * Builds the floating writing window: a top bar, a hint panel, a row of tool buttons and a
 * PaxWebView that loads the mini writing page for FloatWindowManager.currentDoc. The paste, undo
 * and redo buttons drive the page through callbackFromAndroid JavaScript calls. The new-document
 * button clears currentDoc and reloads, and the other buttons hand off to FloatWindowManager or to
 * shared click listeners. getWritingUrl rebuilds the URL from currentDoc on every load, so callers
 * must set currentDoc before calling reloadWritingPage. Touch listeners for moving and scaling
 * come from outside through setDragListener and setScaleListener.
 */
package com.mobile.shannon.pax.floatball

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.mobile.pitaya.appwriter.SlideMenuClickListener
import com.mobile.shannon.pax.AppUrls
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.SwitchClickListener
import com.mobile.shannon.pax.appfunc.EnvConfig
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.web.BaseWebViewActivity
import com.mobile.shannon.pax.web.PaxWebView
import com.mobile.shannon.pax.write.WritingWebActivity
import app.ui.view.setGone
import org.json.JSONObject

@SuppressLint("JavascriptInterface")
class FloatWritingView(context: Context?) : LinearLayout(context) {

    val rootLayout: ViewGroup?
    val topLayout: View?
    val hintLayout: ViewGroup?
    var webView: PaxWebView? = null

    /**
     * Loaded only on first access. The linear interpolator keeps the rotation speed constant
     * across each cycle.
     */
    val mRotateAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.anim_rotate1).apply {
            interpolator = LinearInterpolator()
        }
    }

    init {
        val rootView = View.inflate(context, R.layout.window_float_writing, null)

        rootLayout = rootView.findViewById(R.id.mRootLayout)

        // The top bar is what setDragListener attaches its touch listener to.
        topLayout = rootView.findViewById<ViewGroup>(R.id.mTopLayout).apply {
            isLongClickable = true
        }

        hintLayout = rootView.findViewById(R.id.mHintLayout)

        rootView.findViewById<ImageView>(R.id.mHintBtn).apply {
            setOnClickListener {
                hintLayout?.visibility = View.VISIBLE
            }
        }

        rootView.findViewById<ImageView>(R.id.mCloseHintBtn).apply {
            setOnClickListener {
                hintLayout?.setGone(true)
            }
        }

        rootView.findViewById<TextView>(R.id.mHintTv).apply {
            val isEn = !isChinese()
            text = if (isEn) {
                "1. Drag the top bar to move the window\n2. Double finger to operate the text area can zoom the window"
            } else {
                "1.拖拽顶部栏可移动窗口\n2.双指操作正文区可对窗口进行缩放"
            }
        }

        rootView.findViewById<ImageView>(R.id.mPasteBtn).apply {
            setOnClickListener {
                // Reads only the first clip item, using ZERO as its index. A missing clipboard, an
                // empty clip or a non-text item leaves text null, and the click then does nothing.
                val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                val clip = clipboard?.primaryClip
                val text = if (clip != null && clip.itemCount > ZERO) clip.getItemAt(ZERO).text?.toString() else null
                if (!text.isNullOrEmpty()) {
                    // JSONObject.quote turns the text into a valid JavaScript string literal. For
                    // example, He said "hi" plus a line break becomes "He said \"hi\"\n", so
                    // quotes and newlines cannot break the script.
                    webView?.evaluateJavascript("callbackFromAndroid('paste', ${JSONObject.quote(text)});", null)
                }
            }
        }

        rootView.findViewById<ImageView>(R.id.mMinimizeBtn).setOnClickListener(SlideMenuClickListener(6))

        rootView.findViewById<ImageView>(R.id.mMaximizeBtn).apply {
            setOnClickListener {
                FloatWindowManager.hideWritingView()
                // FLAG_ACTIVITY_NEW_TASK is needed because the start may come from a non-Activity
                // context; the floating window is hidden before the full-screen page opens.
                context?.startActivity(
                    Intent(context, WritingWebActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                FloatWindowManager.show(false)
                FloatWindowManager.chooseDocView?.setGone(true)
            }
        }

        rootView.findViewById<ImageView>(R.id.mChooseDocBtn).setOnClickListener(SlideMenuClickListener(7))

        rootView.findViewById<ImageView>(R.id.mExitBtn).setOnClickListener(SlideMenuClickListener(8))

        rootView.findViewById<ImageView>(R.id.mUndoBtn).apply {
            setOnClickListener {
                // Undo and redo run through javascript: URLs with an empty payload object, while
                // paste uses evaluateJavascript.
                webView?.loadUrl("javascript:callbackFromAndroid('undo', {});")
            }
        }

        rootView.findViewById<ImageView>(R.id.mRedoBtn).apply {
            setOnClickListener {
                webView?.loadUrl("javascript:callbackFromAndroid('redo', {});")
            }
        }

        rootView.findViewById<ImageView>(R.id.mSyncBtn).apply {
            setOnClickListener(SwitchClickListener(16, this, this@FloatWritingView))
        }

        rootView.findViewById<ImageView>(R.id.mNewDocBtn).apply {
            setOnClickListener {
                // With currentDoc set to null, getWritingUrl passes null id, parent and localId to
                // buildParams.
                FloatWindowManager.currentDoc = null
                reloadWritingPage()
            }
        }

        // The first load uses whatever currentDoc holds when the view is constructed.
        webView = rootView.findViewById<PaxWebView>(R.id.mWebView).apply {
            loadUrl(getWritingUrl())
        }

        addView(rootView)
    }

    private fun getWritingUrl(): String = with(FloatWindowManager.currentDoc) {
        // The base URL depends on whether EnvConfig.currentEnv equals 1. Both branches append
        // "miniWriting", then "?", the "dark" query, the document parameters and fixed flags that
        // hide the page's header bar and toolbar and set its background colour.
        val content = (if (EnvConfig.currentEnv == 1) AppUrls.writingWxMiniUrl + "miniWriting" else AppUrls.writingBaseUrl + "miniWriting") +
                "?" +
                BaseWebViewActivity.buildQuery("dark") +
                WritingWebActivity.buildParams(this?.paxId, this?.parent, (this?.metadata as? DeltaFile)?.localId) +
                "&hideHeaderBar=true&hideToolBar=true&bgColor=rgb(85,85,85)"
        Log.e("pitaya", "loadUrl:$content")
        content
    }

    fun setActiveBorder(shouldShow: Boolean) {
        rootLayout?.background = if (shouldShow) {
            // The drawable is loaded through the application instance, not this view's context.
            ContextCompat.getDrawable(PaxApplication.getInstance(), R.drawable.shape_bg_bold_pink_border_8)
        } else {
            null
        }
    }

    fun reloadWritingPage() {
        webView?.loadUrl(getWritingUrl())
    }

    fun setDragListener(listener: OnTouchListener) {
        topLayout?.setOnTouchListener(listener)
    }

    fun setScaleListener(listener: OnTouchListener) {
        webView?.setOnTouchListener(listener)
    }

    fun resizeWebView(width: Int?, height: Int?) {
        // Nothing changes unless both sizes are given. The width is used as is; the height is
        // reduced by SizeUtils.dp2px(64f).
        if (width == null || height == null) {
            return
        }
        // Assigning layoutParams back makes the view request a new layout. For example, dp2px(64f)
        // is 128 px at density 2.0, so a 600×800 request gives a 600×672 web view.
        webView?.apply {
            layoutParams = layoutParams.apply {
                this.height = height - SizeUtils.dp2px(64f)
                this.width = width
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null && (event.keyCode == KeyEvent.KEYCODE_BACK || event.keyCode == KeyEvent.KEYCODE_SETTINGS)) {
            // Only the key-down half of a back or settings press hides the window, so each press
            // acts once.
            if (event.action == KeyEvent.ACTION_DOWN) {
                FloatWindowManager.show(false)
                FloatWindowManager.hideWritingView()
            }
        }
        return super.dispatchKeyEvent(event)
    }

    companion object {
        const val ZERO = 0
    }
}
