/*
 * Adds payment handling on top of the base web activity. During view setup it installs a
 * WebViewClient that hands WeChat and Alipay payment URLs to their apps and leaves intent URLs to
 * the default client. Every other navigation is reloaded with a fixed Referer header, which the
 * first page load also sends. Huawei payment requests from the page become orders on the
 * application object, and every activity result is forwarded there as well.
 */
package com.mobile.shannon.pax.web

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.pay.HuaweiH5PayInfo
import com.mobile.shannon.pax.entity.pay.HuaweiOrderRequest
import app.util.getString as getResString
import java.util.HashMap

abstract class BasePaymentWebViewActivity : BaseWebViewActivity() {

    override fun initViews() {
        super.initViews()

        // Runs after super.initViews(), so the hardware-acceleration flag is already set when this
        // client is installed.
        getWebView2().setCustomWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val targetUrl = request?.url.toString()
                if (targetUrl.startsWith("weixin://wap/pay?")) {
                    try {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(targetUrl)
                        startActivity(intent)
                    } catch (e: Throwable) {
                        ToastUtil.showToast(getResString(R.string.wechat_app_not_found_pay_hint, this), false)
                    }
                    // Returning true stops the WebView from trying to load the payment scheme
                    // itself, whether or not an app was opened.
                    return true
                } else if (targetUrl.startsWith("alipays://platformapi/startapp?")) {
                    try {
                        // The URL is parsed as an intent URI. Adding the browsable category and
                        // clearing the component limits it to activities that accept browsable
                        // links, rather than a component named in the URL.
                        val intent = Intent.parseUri(targetUrl, Intent.URI_INTENT_SCHEME).apply {
                            this.addCategory(Intent.CATEGORY_BROWSABLE)
                            this.component = null
                        }
                        startActivity(intent)
                    } catch (e: Throwable) {
                        ToastUtil.showToast(getResString(R.string.alipay_app_not_found_pay_hint, this), false)
                    }
                    return true
                } else if (targetUrl.startsWith("intent://")) {
                    return super.shouldOverrideUrlLoading(view, request)
                } else {
                    // Other pages are loaded with the app's Referer header
                    view?.loadUrl(request?.url.toString(), HashMap<String, String>().apply {
                        this["Referer"] = "https://www.app.example"
                    })
                    // True because the page was already loaded above with the extra header; false
                    // would let the WebView load it again without that header.
                    return true
                }
            }
        })
    }

    final override fun loadUrl2() {
        Log.e("BaseWebViewActivity", "loadUrl: $url")
        if (url.isNotBlank()) {
            getWebView2().loadUrl(url, HashMap<String, String>().apply {
                this["Referer"] = "https://www.app.example"
            })
        }
    }

    /**
     * A missing or non-numeric price type becomes -1: "2" gives 2, while "abc" or null gives -1.
     */
    final override fun payHuawei(info: HuaweiH5PayInfo) {
        PaxApplication.getInstance().createHuaweiOrder(
            HuaweiOrderRequest(
                info.product_id,
                info.product_type,
                runCatching { info.huawei_price_type?.toInt() }.getOrNull() ?: -1,
                source = info.source,
                is_vip_conversion = info.is_vip_conversion
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PaxApplication.getInstance().handleActivityResult()
    }
}
