/*
 * Dispatches clicks in the floating writing view by a fixed action code. Depending on the code, it
 * toggles or closes the hint layout, reloads the writing page with no current document, or posts
 * undo or redo events to the editor through the web view's JS bridge.
 */
package com.mobile.shannon.pax.floatball

import android.view.View
import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.pax.web.PaxJsBridge

class FloatWritingClickListener(private val writingView: FloatWritingView, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(writingView) {
            when(action){
                CLICK_SHOW_OR_HIDE -> {
                    // If hintLayout is null, the toggle does nothing.
                    hintLayout?.apply {
                        if (visibility == View.VISIBLE) setGone(true) else setVisible(true)
                    }
                }
                CLICK_REUSE -> {
                    // Clearing currentDoc first means both reloads below run with no current
                    // document; if the manager's writingView is this same view, it reloads twice.
                    FloatWindowManager.currentDoc = null
                    FloatWindowManager.writingView?.reloadWritingPage()
                    reloadWritingPage()
                }
                CLICK_CLOSE -> {
                    hintLayout?.setGone(true)
                }
                CLICK_UNDO -> {
                    webView?.mJsBridge?.postMessage2WebView(PaxJsBridge.EditorEventType.UNDO, null, null)
                }
                else -> {
                   // Reached for any action code not listed in the companion, so redo has no
                   // constant of its own.
                   webView?.mJsBridge?.postMessage2WebView(PaxJsBridge.EditorEventType.REDO, null, null)
                }
            }
        }
    }

    companion object {
        const val CLICK_SHOW_OR_HIDE = 0
        const val CLICK_REUSE = 1
        const val CLICK_CLOSE = 2
        const val CLICK_UNDO = 3
    }
}
