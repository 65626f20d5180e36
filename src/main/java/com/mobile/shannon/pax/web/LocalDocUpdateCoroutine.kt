/*
 * Renames a local document from the page's request and replies "success"; if anything throws, it
 * sets online writing and replies "fail" with an error text.
 */
package com.mobile.shannon.pax.web

import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.H5LocalPaxDocRequest

internal suspend fun PaxJsBridge.localDocUpdate(id: Int, paxLocalDoc: H5LocalPaxDocRequest) {
    try {
        PaxDocController.updatePaxLocalDocName(paxLocalDoc)
        replyWebViewMessage(id, null, "success")
    } catch (e: Throwable) {
        PaxDocController.isUseOnlineWriting = true
        replyWebViewMessage(id, "本地缓存异常，请退出重试", "fail")
    }
}
