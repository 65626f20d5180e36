package com.mobile.shannon.pax.web

import com.mobile.shannon.pax.entity.doc.H5LocalPaxDocRequest
import com.mobile.shannon.pax.entity.doc.H5ReadData

/**
 * Runs the page's local document request by its command (the bridge method's name) and answers
 * the page under id.
 */
internal suspend fun H5LocalPaxDocRequest.loadLocalPaxDocInCoroutine(bridge: PaxJsBridge, id: Int) {
    when (command) {
        PaxJsBridge.JsBridgeMethod.QUERY_PAX_LOCAL_DOC.type -> bridge.localDocRequest(id, this)
        PaxJsBridge.JsBridgeMethod.CREATE_PAX_LOCAL_DOC.type -> bridge.localDocSave(id, this)
        PaxJsBridge.JsBridgeMethod.UPDATE_PAX_LOCAL_DOC_CONTENT.type -> bridge.localDocSuccess(id, this)
        PaxJsBridge.JsBridgeMethod.UPDATE_PAX_LOCAL_DOC_NAME.type -> bridge.localDocUpdate(id, this)
        PaxJsBridge.JsBridgeMethod.UPDATE_PAX_LOCAL_DOC_PREVIEW_STRING.type -> bridge.localDocPreview(id, this)
        PaxJsBridge.JsBridgeMethod.SYNC.type -> bridge.localDocOpen(id, this)
    }
}

/** Opens the book or article that the page asks to read. */
internal suspend fun H5ReadData.readDataInCoroutine(bridge: PaxJsBridge) = bridge.h5ReadData(this)
