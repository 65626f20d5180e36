package com.mobile.shannon.pax.web

import android.util.Log
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.H5EditorData
import com.mobile.shannon.pax.entity.resource.FontItem
import CommonUtils.CoroutineUtils
import kotlin.jvm.internal.Ref

open class PaxJsBridge(val host: JsBridgeHost, val webView: WebView) {

    /**
     * PaxId 获取公用组件
     */
    private fun PaxIdLoader(data: String, id: Int) {
        // Any failure while reading the local cache switches the doc controller to online writing
        // before the error reply is sent.
        try {
            var paxId = PaxDocController.getPaxIdByLocalId(data)
            // Only a positive pax id counts as synced; a null, zero or negative id gets an empty
            // result and an error message.
            if (paxId != null && paxId > 0) {
                replyWebViewMessage(id, null, paxId)
            } else {
                replyWebViewMessage(id, "文档尚未同步成功，获取pax id失败", "")
            }

        } catch (e: Throwable) {
            PaxDocController.setUseOnlineWriting(true)
            replyWebViewMessage(id, "本地缓存异常，请退出重试", "")
        }
    }

    private fun replyWebViewMessage(id: Int, message: String?, result: Any) {

    }

    class FontItemListToken : TypeToken<List<FontItem>>()

    class EditorContentReader(
        val fileName: Ref.ObjectRef<String>,
        val data: String
    ) : Function2<Any?, String?, Unit> {

        override fun invoke(p1: Any?, p2: String?) {
            try {
                // A null p1 becomes the text "null" here, not an exception.
                val dataReaded = p1.toString()
                val json = CoroutineUtils.toJsonString(dataReaded)
                val editorData = Gson().fromJson(json, H5EditorData::class.java)
                // The title replaces the file name only when it is present and non-empty.
                if (editorData != null && editorData.fullAngleTitle != null && editorData.fullAngleTitle!!.isNotEmpty()) {
                    fileName.element = editorData.fullAngleTitle
                }
            } catch (t: Throwable) {
                Log.e("pitaya", "GET_EDITOR_CONTENT error.")
            } finally {
                // This runs in finally, so the file is exported even when parsing fails, keeping
                // the existing file name. It throws if there is no current activity.
                CoroutineUtils.exportFile(PaxBaseActivity.currentActivity!!, "word", fileName.element, data)
            }
        }

    }
}
