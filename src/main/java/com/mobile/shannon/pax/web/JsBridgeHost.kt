/*
 * Declares the screen-side operations PaxJsBridge calls while handling page messages. The bridge
 * holds the host as nullable and calls it through ?., so with no host those requests are dropped.
 * fetchString and setStatusBar answer later through the callback they receive. getPayInfo may
 * return null, which the bridge answers with an empty string.
 */
package com.mobile.shannon.pax.web

import com.mobile.shannon.pax.entity.pay.GoogleVipPaymentH5Info
import com.mobile.shannon.pax.entity.pay.HuaweiH5PayInfo
import com.mobile.shannon.pax.entity.share.DocH5ShareInfo
import com.mobile.shannon.pax.entity.sys.PayInfo

/** What the screen hands back to the page: the path of the picked image, null when none. */
typealias StatusBarInfo = (String?) -> Unit

interface JsBridgeHost {

    fun setStatusBar(statusbar : StatusBarInfo)
    fun reload()
    fun hideTitleBar()

    fun showLoading()

    fun close()
    fun showToast(message : String?)
    fun sendMessage(message: String?)

    fun fetchString(key : String? ,func : (String) -> Unit)

    fun getCurrentUrl(): String?

    fun copyText(text : String)
    fun openUrl(url : String?)

    fun payHuawei(info : HuaweiH5PayInfo)
    fun getPayInfo() : PayInfo?
    fun payGoogleVip(info : GoogleVipPaymentH5Info)
    fun shareDoc(info: DocH5ShareInfo)
}
