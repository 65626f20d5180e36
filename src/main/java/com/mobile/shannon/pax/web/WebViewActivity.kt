package com.mobile.shannon.pax.web

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.widget.QuickSandFontTextView

/**
 * A plain web page with a title bar: terms, privacy policy, help and other pages that the app
 * links to. The more button offers to open the page in the browser or copy its address.
 */
class WebViewActivity : BaseWebViewActivity() {

    companion object Launcher {
        fun start(context: Context, url: String, title: String?) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("WEB_VIEW_URL", url)
            intent.putExtra("WEB_TITLE", title)
            context.startActivity(intent)
        }

        fun startWebActivity(context: Context, url: String, title: String?) = start(context, url, title)
    }

    override fun getPageName() = "网页"

    override fun getLayoutId() = R.layout.activity_web_common

    override fun initViews() {
        super.initViews()
        findViewById<ImageView>(R.id.mBackBtn).setOnClickListener(ToolbarClickListener(this, 1))
        findViewById<ImageView>(R.id.mMoreBtn).setOnClickListener(ToolbarClickListener(this, 0))
        findViewById<QuickSandFontTextView>(R.id.mTitleTv).text = intent.getStringExtra("WEB_TITLE") ?: ""
    }

    override fun getTitleBar() = findViewById<LinearLayout>(R.id.mTitleContainer)

    override fun getWebView2() = findViewById<PaxWebView>(R.id.mWebView)

    /** Option 0 opens the page in the browser, option 1 copies its address. */
    class OptionChosenCallback(private val activity: WebViewActivity) : (Int, String) -> Unit {
        override fun invoke(position: Int, data: String) {
            when (position) {
                0 -> AppFunctionHelper.openUrl(activity.url)
                1 -> {
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("url", activity.url))
                    ToastUtil.show(activity.getString(R.string.website_url_copied))
                }
            }
        }
    }
}
