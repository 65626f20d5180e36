/*
 * Concrete web activity built on the common web layout, with companion launchers for the free-VIP
 * and invite pages. Each launcher builds the URL from a base address, the shared query from
 * buildQuery and a targetTab value, and asks for the title bar to be hidden. The title comes from
 * the WEB_TITLE extra, and the page can replace it through sendMessage. close asks the page for
 * share info, and finish posts refresh events before closing.
 */
package com.mobile.shannon.pax.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.mobile.shannon.pax.AppUrls
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.EnvConfig as EnvironmentConfig
import com.mobile.shannon.pax.entity.event.RefreshMyWordBookEvent
import com.mobile.shannon.pax.entity.event.RequestUserInfoRefreshEvent
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import org.greenrobot.eventbus.EventBus

open class PaxBizWebViewActivity : BasePaymentWebViewActivity() {

    companion object Launcher {
        fun startFreeVip(activity: Activity) {
            val intent = Intent(activity, PaxBizWebViewActivity::class.java)
            // The test address is used only when currentEnv equals 1; every other value uses the
            // regular address.
            val baseUrl = if (EnvironmentConfig.currentEnv == 1) {
                AppUrls.freeVipInviteTestUrl
            } else {
                AppUrls.freeVipInviteUrl
            }
            // The resulting extra has the form
            // <base>/?platform=android-webview&...&targetTab=free_vip.
            intent.putExtra("WEB_VIEW_URL", "$baseUrl/?${BaseWebViewActivity.UrlParams.buildQuery()}&targetTab=free_vip")
            intent.putExtra("HIDE_TITLE_BAR", true)
            activity.startActivity(intent)
        }

        fun startInvite(context: Context) {
            val intent = Intent(context, PaxBizWebViewActivity::class.java)
            val baseUrl = EnvironmentConfig.getPrivacyUrl()
            intent.putExtra("WEB_VIEW_URL", "$baseUrl/?${BaseWebViewActivity.UrlParams.buildQuery()}&targetTab=invite")
            intent.putExtra("WEB_TITLE", PaxApplication.getInstance().getString(R.string.invite_award))
            intent.putExtra("HIDE_TITLE_BAR", true)
            context.startActivity(intent)
        }
    }

    override fun getPageName() = "火龙果H5页"

    final override fun getLayoutId() = R.layout.activity_web_common

    final override fun initViews() {
        super.initViews()

        findViewById<ImageView>(R.id.mBackBtn).setOnClickListener { finish() }
        findViewById<QuickSandFontTextView>(R.id.mTitleTv).text = intent.getStringExtra("WEB_TITLE") ?: ""
        // The title bar stays visible unless HIDE_TITLE_BAR is passed as true.
        findViewById<LinearLayout>(R.id.mTitleContainer).visibility =
            if (intent.getBooleanExtra("HIDE_TITLE_BAR", false)) View.GONE else View.VISIBLE
    }

    final override fun getTitleBar() = findViewById<LinearLayout>(R.id.mTitleContainer)

    final override fun getWebView2() = findViewById<PaxWebView>(R.id.mWebView)

    final override fun close() {
        val urlParam = url
        // A null or blank title falls back to the fixed share title.
        val title = findViewById<QuickSandFontTextView>(R.id.mTitleTv).text?.let {
            if (it.isBlank()) {
                "来自火龙果的分享"
            } else {
                it.toString()
            }
        } ?: "来自火龙果的分享"
        val desc = "Read Faster, Write Smarter"
        // Asks the page for its share info and hands the URL, title, description and this activity
        // to ShareInfoCallback.
        getWebView2().jsBridge?.postMessage2WebView(
            PaxJsBridge.EditorEventType.GET_H5_SHARE_INFO,
            null,
            ShareInfoCallback(urlParam, title, desc, this)
        )
    }

    final override fun finish() {
        // Every finish asks for a user-info refresh. The word-book refresh is posted only when the
        // URL contains the words-explosion address.
        EventBus.getDefault().post(RequestUserInfoRefreshEvent())
        if (url.contains(AppUrls.wordsExplosionUrl)) {
            EventBus.getDefault().post(RefreshMyWordBookEvent())
        }

        super.finish()
    }

    final override fun sendMessage(message: String?) {
        // Null or blank messages are ignored, so this path never clears the current title.
        if (message.isNullOrBlank()) {
            return
        }

        findViewById<QuickSandFontTextView>(R.id.mTitleTv).text = message
    }
}
