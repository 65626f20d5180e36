/*
 * Fetches a URL through AppFunctionHelper.fetchFileToStorage, then reports to onSuccess a path
 * built from the app's external Downloads directory and fileName, or calls onFail on any
 * exception.
 */
package com.mobile.shannon.pax.appfunc

import android.os.Environment
import com.mobile.shannon.pax.PaxApplication
import java.io.File

/**
 * 下载文件到外部专属文件夹
 *
 * @param fileName 文件名
 * @param url 包含文件的URL
 *
 */
suspend fun downloadToExternalCoroutine(
        url: String,
        fileName: String,
        onProgress: ((currentLength: Long, totalLength: Long, isFinished: Boolean) -> Unit)? = null,
        onSuccess: ((downloadFileFullPath: String) -> Unit)? = null,
        onFail: (() -> Unit)? = null
) {
    try {
        val externalFileDir = PaxApplication.appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath
                ?: ""
        AppFunctionHelper.fetchFileToStorage(
                PaxApplication.appContext,
                url,
                fileName,
                onProgress ?: { _, _, _ -> }
        )
        // The reported path is assembled here from the directory and fileName; it is not returned
        // by fetchFileToStorage.
        onSuccess?.invoke(File(externalFileDir, fileName).absolutePath)
    } catch (e: Exception) {
        onFail?.invoke()
    }
}
