/*
 * Opens a local document for the page and replies with the result as encoded JSON, or with a fixed
 * error text if anything throws.
 */
package com.mobile.shannon.pax.web

import com.google.gson.Gson
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.H5LocalPaxDocRequest
import app.util.CommonUtils

internal suspend fun PaxJsBridge.localDocRequest(id: Int, paxLocalDoc: H5LocalPaxDocRequest) {
    try {
        PaxDocController.openLocalDoc(paxLocalDoc) {
            replyWebViewMessage(id, null, CommonUtils.encodeJsonPayload(Gson().toJson(it)))
        }
    } catch (e: Throwable) {
        // Any failure switches the controller to online writing before the error reply.
        PaxDocController.isUseOnlineWriting = true
        replyWebViewMessage(id, "本地缓存异常，请退出重试", "")
    }
}
