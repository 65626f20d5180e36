/*
 * Uploads a list of local image paths into one folder as image docs, then closes the loading
 * dialog and posts a file-added event. execute runs importImages in a child coroutine of the given
 * scope and joins it. Because of that, the 500 ms delay, dismissLoading and the event come only
 * after every upload has been awaited.
 */
package com.mobile.shannon.pax.collection

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxDocType
import com.mobile.shannon.pax.entity.event.PaxFileChangedEvent
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.io.File

class ExecImportImageCoroutine(
    private val results: List<String?>?,
    private val folderId: Long
) {
    suspend fun execute(scope: CoroutineScope) {
        scope.launch {
            importImages(this)
        }.join()
        delay(500)
        DialogUtil.dismissLoading()
        EventBus.getDefault().post(PaxFileChangedEvent("ACTION_FILE_ADD", "BIZ_TYPE_COLLECTION"))
    }

    private suspend fun importImages(scope: CoroutineScope) {
        // A null list does nothing, and null or blank paths are skipped.
        results?.forEach { uri ->
            if (!uri.isNullOrBlank()) {
                // Each upload runs on Dispatchers.IO and is awaited before the next one starts.
                // success is whatever s holds when uploadFile returns, and a false value shows a
                // toast with the path.
                val success = scope.async(Dispatchers.IO) {
                    var s = false
                    PaxDocController.uploadFile(File(uri), PaxDocType.IMAGE, folderId, false, {
                        s = true
                    }, null)
                    s
                }.await()
                if (!success) {
                    ToastUtil.showToast("$uri\u4e0a\u4f20\u5931\u8d25", false)
                }
            }
        }
    }
}
