/*
 * Imports a local file as a TXT document in the collection folder and, when the server returns a
 * positive paxId, opens it in the reader under fileName and finishes the activity. If the import
 * fails, the app restarts and the activity finishes.
 */
package com.mobile.shannon.pax

import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxDocType
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.file.common.TxtFile
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.util.dialog.DialogUtil
import java.io.File

suspend fun TransitActivity.importNamedTxt(path: String, activity: TransitActivity, fileName: String) {
    val file = File(path)
    PaxDocController.createDocumentFromFile(file, PaxDocType.TXT, PaxFolderType.COLLECTION.id, onComplete@ { response ->
        DialogUtil.dismissLoading()
        val paxId = response.paxId
        // When paxId is null or not positive, only the loading dialog is dismissed and the
        // activity stays open.
        if (paxId != null && paxId > 0) {
            // A missing or non-positive partNum falls back to 1000, so 0 gives 1000 and 3 stays 3.
            val partNum = if (response.partNum != null && response.partNum!! > 0) response.partNum!! else 1000
            openReadFile(activity, TxtFile(paxId.toString(), null, "", "", "", null, null, "", partNum, fileName, fileName))
            activity.finish()
        }
        return@onComplete
    }, onError@ {
        DialogUtil.dismissLoading()
        PaxApplication.instance.restart(activity)
        activity.finish()
        return@onError
    })
}
