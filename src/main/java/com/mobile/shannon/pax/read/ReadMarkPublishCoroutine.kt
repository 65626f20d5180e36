/*
 * Sets a read mark open through ReadController. When its callback fires, switches to the main
 * dispatcher in the context's scope and runs ReadMarkPublicNotifyCoroutine to toast and broadcast
 * the change.
 */
package com.mobile.shannon.pax.read

import android.content.Context
import com.mobile.shannon.pax.controllers.ReadController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.CommonUtils

suspend fun ReadMarkPublishCoroutine(context: Context, markId: Int, markType: String?, markContent: String?) {
    ReadController.setReadMarkOpen(markId, true) {
        CommonUtils.getScope(context).launch(Dispatchers.Main) {
            ReadMarkPublicNotifyCoroutine(context, markType, markId, markContent)
        }
    }
}
