package com.mobile.shannon.pax.web

import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.H5LocalPaxDocRequest

internal suspend fun PaxJsBridge.localDocPreview(id: Int, paxLocalDoc: H5LocalPaxDocRequest?) {
    try {
        val localId = paxLocalDoc?.localId
        // A null request or a null or blank localId skips storing but still replies "success". A
        // null previewString is stored as an empty string.
        if (!localId.isNullOrBlank()) {
            PaxDocController.localDocDao.updatePreviewString(localId, paxLocalDoc?.previewString?.toString() ?: "")
        }
        replyWebViewMessage(id, null, "success")
    } catch (e: Throwable) {
        PaxDocController.isUseOnlineWriting = true
        replyWebViewMessage(id, "本地缓存异常，请退出重试", "fail")
    }
}
