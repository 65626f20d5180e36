/*
 * Stores the page's new content for a local document and replies "success", or replies "fail" with
 * an error text if storing throws.
 */
package com.mobile.shannon.pax.web

import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.H5LocalPaxDocRequest

internal suspend fun PaxJsBridge.localDocSuccess(id: Int, paxLocalDoc: H5LocalPaxDocRequest) {
    try {
        PaxDocController.updatePaxLocalDocContent(paxLocalDoc)
        replyWebViewMessage(id, null, "success")
    } catch (e: Throwable) {
        // A failure switches to online writing.
        PaxDocController.isUseOnlineWriting = true
        replyWebViewMessage(id, "本地缓存异常，请退出重试", "fail")
    }
}
