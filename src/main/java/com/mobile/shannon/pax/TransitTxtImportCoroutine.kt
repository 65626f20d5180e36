/*
 * Uploads a local text file to the work folder and opens the writing page for the returned paxId.
 * If the upload fails, it shows a parse error toast, restarts the app and finishes the activity.
 */
package com.mobile.shannon.pax

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.write.WritingWebActivity
import java.io.File

suspend fun TransitActivity.importTxt(path: String, activity: TransitActivity) {
    val file = File(path)
    PaxDocController.uploadFileToPaxDoc("txt", file, PaxFolderType.WORK.id, false, onComplete@ { response ->
        DialogUtil.dismissLoading()
        // The response may be null here, so paxId stays null and no page opens.
        val paxId = response?.paxId
        if (paxId != null && paxId > 0) {
            WritingWebActivity.UrlBuilder.launchWritingPage(context = activity, id = paxId)
            activity.finish()
        }
        return@onComplete
    }, onError@ {
        DialogUtil.dismissLoading()
        ToastUtil.showToast(activity.getString(R.string.parse_error), false)
        PaxApplication.instance.restart(activity)
        activity.finish()
        return@onError
    })
}
