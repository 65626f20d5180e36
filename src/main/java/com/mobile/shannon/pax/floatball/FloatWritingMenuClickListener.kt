/*
 * Handles the writing menu's paste and save buttons. The two public constructors differ only in
 * parameter order, and each fixes the action. Paste shows the clipboard text in a toast and
 * forwards it to the editor. Save hides the float ball and the writing view, then posts a sync
 * event with a WritingLauncher as the callback.
 */
package com.mobile.shannon.pax.floatball

import android.content.Context
import android.view.View
import app.ui.view.setGone
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.web.PaxJsBridge

/**
 * The primary constructor is private, so the action can only be CLICK_PASTE or CLICK_SAVE, chosen
 * by which public constructor is called.
 */
class FloatWritingMenuClickListener private constructor(private val writingView: FloatWritingView, private val context: Context?, private val action: Int) : View.OnClickListener {

    // 粘贴剪贴板内容到写作页
    constructor(context: Context?, writingView: FloatWritingView) : this(writingView, context, CLICK_PASTE)

    // 收起悬浮窗并同步写作内容
    constructor(writingView: FloatWritingView, context: Context?) : this(writingView, context, CLICK_SAVE)

    override fun onClick(v: View?) {
        when(action){
            CLICK_PASTE -> {
                // Context must be non-null here, or the double-bang throws; the clipboard is read
                // twice, once for the toast and once for the paste message.
                ToastUtil.showToast(AppFunctionHelper.getClipboardText(context!!), false)
                writingView.webView?.mJsBridge?.postMessage2WebView(PaxJsBridge.EditorEventType.PASTE, AppFunctionHelper.getClipboardText(context!!), NoOpCallback)
            }
            else -> {
                // The floating views are hidden before the sync event is sent, and the launcher
                // built from context is passed as that message's callback.
                FloatWindowManager.floatBall?.setGone(true)
                FloatWindowManager.hideWritingView()
                writingView.webView?.mJsBridge?.postMessage2WebView(PaxJsBridge.EditorEventType.SYNC, null, WritingLauncher(context!!))
            }
        }
    }

    companion object {
        const val CLICK_PASTE = 0
        const val CLICK_SAVE = 1
    }
}
