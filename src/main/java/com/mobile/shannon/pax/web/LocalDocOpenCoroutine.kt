package com.mobile.shannon.pax.web

import com.google.gson.Gson
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.H5LocalPaxDocRequest
import org.greenrobot.eventbus.EventBus
import app.util.CommonUtils

internal suspend fun PaxJsBridge.localDocOpen(id: Int, paxLocalDoc: H5LocalPaxDocRequest?) {
    try {
        val findId = paxLocalDoc?.localId
        // A null request passes a null id. The first callback replies with encoded JSON and then
        // posts it on the EventBus. The second replies with its error text and empty data.
        PaxDocController.syncLocalDoc(findId, true, {
            replyWebViewMessage(id, null, CommonUtils.encodeJsonPayload(Gson().toJson(it)))
            EventBus.getDefault().post(paxLocalDoc)
        }, {
            replyWebViewMessage(id, it, "")
        })
    } catch (e: Throwable) {
        PaxDocController.isUseOnlineWriting = true
        replyWebViewMessage(id, "本地缓存异常，请退出重试", "")
    }
}
