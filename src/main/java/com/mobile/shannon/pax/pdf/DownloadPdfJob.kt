package com.mobile.shannon.pax.pdf

import android.app.Activity
import android.content.Context
import android.util.Log
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.discover.search.ProgressUpdateRunnable
import com.mobile.shannon.pax.util.dialog.DialogInputListener
import com.mobile.shannon.pax.util.dialog.DialogUtil
import java.io.File

/**
 * Downloads to a ".tmp" sibling and renames it afterwards, so pdfFile only appears once the
 * download has finished. Progress is shown only when context is an Activity. Any failure is
 * logged and the loading dialog dismissed, and onDownloadOK is not called.
 */
internal suspend fun downloadPdfJob(
    url: String?,
    pdfFile: File,
    onDownloadOK: (String) -> Unit,
    context: Context,
    callback: DialogInputListener) {
    try {
        val apkPath = AppFunctionHelper.downloadFile(url ?: "", "${pdfFile.absolutePath}.tmp") { current, total, success ->
            (context as? Activity)?.runOnUiThread(
                ProgressUpdateRunnable(
                    callback,
                    current,
                    total,
                    1
                )
            )
        }
        DialogUtil.dismissLoading()
        File(apkPath).renameTo(pdfFile)
        onDownloadOK(pdfFile.absolutePath)
    } catch (e: Throwable) {
        Log.e("pitaya", "showDownloadApkProgress error")
        DialogUtil.dismissLoading()
    }
}
