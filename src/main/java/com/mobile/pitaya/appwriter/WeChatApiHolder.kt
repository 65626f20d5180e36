/*
 * Creates one WeChat API handle when the object is first used and registers the app id at once.
 * appendTimestamp adds the current milliseconds, so a null msg yields "null" followed by the
 * digits.
 */
package com.mobile.pitaya.appwriter

import com.mobile.shannon.pax.PaxApplication
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatApiHolder {
    val wxApi: IWXAPI

    fun appendTimestamp(msg: String?): String {
        return msg + System.currentTimeMillis()
    }

    init {
        wxApi = WXAPIFactory.createWXAPI(PaxApplication.getInstance(), "YOUR_WECHAT_APP_ID", false)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
    }
}
