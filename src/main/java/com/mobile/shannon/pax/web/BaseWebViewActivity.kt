/*
 * Base activity for screens that show a PaxWebView and answer calls from its JavaScript bridge.
 * Subclasses supply the web view and the title bar. The page address comes from the WEB_VIEW_URL
 * intent extra, or from defaultUrl, and is loaded in initData. Back presses walk the web history
 * first, pause and resume are reported to the page as visibility changes, and user-info update
 * events push the current user to the page as JSON.
 */
package com.mobile.shannon.pax.web

import android.util.Log
import android.view.View
import android.view.WindowManager
import com.google.gson.Gson
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.appfunc.EnvConfig as EnvironmentConfig
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import com.mobile.shannon.pax.entity.pay.GoogleVipPaymentH5Info
import com.mobile.shannon.pax.entity.pay.HuaweiH5PayInfo
import com.mobile.shannon.pax.entity.share.DocH5ShareInfo
import com.mobile.shannon.pax.entity.sys.PayInfo
import com.mobile.shannon.pax.entity.user.UserInfo
import com.mobile.shannon.pax.util.language
import app.ui.view.setGone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseWebViewActivity : PaxBaseActivity(), JsBridgeHost {

    companion object UrlParams {
        /**
         * Builds the query string sent to web pages. For example, on a light-mode phone with an
         * English UI it gives
         * platform=android-webview&language=en&theme=light&device=phone&direction=horizontal&apptype=<type>&is_dev=false.
         * Any language other than zh is sent as en, and a non-null theme argument replaces the
         * dark-mode check.
         */
        fun buildQuery(theme: String? = null): String {
            val platformBuilder = StringBuilder()
            platformBuilder.append("platform=android-webview")
            platformBuilder.append("&language=${if (language == "zh") "zh" else "en"}")
            val themeParam = theme ?: if (DeviceHelper.isDarkMode()) "dark" else "light"
            platformBuilder.append("&theme=$themeParam")
            platformBuilder.append("&device=${if (DeviceHelper.isPad) "pad" else "phone"}")
            platformBuilder.append("&direction=${if (BottomSheetUtils.isCompactMode()) "vertical" else "horizontal"}")
            platformBuilder.append("&apptype=${PaxApplication.getInstance().getAppType()}")
            platformBuilder.append("&is_dev=${EnvironmentConfig.isTestEnv()}")
            return platformBuilder.toString()
        }
    }

    abstract fun getWebView2(): PaxWebView

    abstract fun getTitleBar(): View?

    open val defaultUrl = ""

    /**
     * Read once, on first access. A missing extra falls back to defaultUrl, which subclasses may
     * override. A blank result means loadUrl2 loads nothing.
     */
    val url by lazy {
        intent.getStringExtra("WEB_VIEW_URL") ?: defaultUrl
    }

    override fun initData() {
        loadUrl2()
    }

    override fun initViews() {
        // Web content needs hardware acceleration
        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
    }

    open fun loadUrl2() {
        Log.e("BaseWebViewActivity", "loadUrl: $url")
        if (url.isNotBlank()) {
            getWebView2().loadUrl(url)
        }
    }

    final override fun reload() {
    }

    override fun showToast(message: String?) {
    }

    override fun openUrl(url: String?) {
    }

    final override fun hideTitleBar() {
        // Launched on the main dispatcher so the title bar is hidden on the UI thread, whichever
        // thread calls this method.
        launch(Dispatchers.Main) {
            getTitleBar()?.setGone(true)
        }
    }

    final override fun setStatusBarColor(color: Int) {
        super.setStatusBarColor(color)
    }

    final override fun showLoading() {
        finish()
    }

    override fun sendMessage(message: String?) {
    }

    override fun getCurrentUrl(): String? = null

    override fun getPayInfo(): PayInfo? = null

    override fun payHuawei(info: HuaweiH5PayInfo) {
    }

    final override fun payGoogleVip(info: GoogleVipPaymentH5Info) {
    }

    override fun shareDoc(info: DocH5ShareInfo) {
    }

    final override fun setStatusBar(info: StatusBarInfo) {
        AppFunctionHelper.pickImages(this, PickImageCallback(info))
    }

    final override fun copyText(error: String) {
        ToastUtil.showToast(error, false)
    }

    override fun fetchString(name: String?, callback: (String) -> Unit) {
    }

    override fun close() {
    }

    /**
     * Steps back through the page history first. Only when there is no history left does the
     * activity handle the back press itself.
     */
    final override fun onBackPressed() {
        if (getWebView2().canGoBack()) {
            getWebView2().goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view is destroyed after super.onDestroy(), so getWebView2() must still return it
        // at this point.
        getWebView2().destroy()
    }

    override fun onPause() {
        super.onPause()
        // Tells the page the app is no longer visible; onResume sends true. When the bridge is
        // null, no message is sent.
        getWebView2().jsBridge?.postMessage2WebView(PaxJsBridge.EditorEventType.APP_VISIBILITY_CHANGE, false, null)
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNeedUpdateUserInfo(event: UserInfoUpdateEvent) {
        // EventBus runs this on the main thread. The current user info is serialized with Gson and
        // converted with toBridgeData before it is posted to the page.
        getWebView2().jsBridge?.postMessage2WebView(
            PaxJsBridge.EditorEventType.USER_INFO_UPDATE,
            Gson().toJson(UserController.userInfo, UserInfo::class.java).toBridgeData(),
            null
        )
    }

    override fun onResume() {
        super.onResume()
        getWebView2().jsBridge?.postMessage2WebView(PaxJsBridge.EditorEventType.APP_VISIBILITY_CHANGE, true, null)
    }
}
