package com.mobile.shannon.pax.web

import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.H5LocalPaxDocRequest
import org.greenrobot.eventbus.EventBus

internal suspend fun PaxJsBridge.localDocSave(id: Int, paxLocalDoc: H5LocalPaxDocRequest) {
    try {
        PaxDocController.createPaxLocalDoc(paxLocalDoc) {
            // The reply to the page goes out before the EventBus receives the saved request.
            replyWebViewMessage(id, null, it.toString())
            EventBus.getDefault().post(paxLocalDoc)
        }
    } catch (e: Throwable) {
        // If saving throws, online writing is switched on and "fail" is returned, so the page
        // still gets an answer.
        PaxDocController.isUseOnlineWriting = true
        replyWebViewMessage(id, "本地缓存异常，请退出重试", "fail")
    }
}
