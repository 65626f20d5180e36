/*
 * Downloads a URL into the app's external cache directory through AppFunctionHelper.downloadFile,
 * then reports the file's absolute path to onSuccess, or calls onFail when any exception is
 * thrown.
 */
package com.mobile.shannon.pax.appfunc

import com.mobile.shannon.pax.PaxApplication
import java.io.File

/**
 * 下载文件到外部缓存文件夹
 *
 * @param fileName 文件名
 * @param url 包含文件的URL
 *
 */
suspend fun downloadToCacheDirCoroutine(
        fileName: String,
        url: String,
        onProgress: ((currentLength: Long, totalLength: Long, isFinished: Boolean) -> Unit)? = null,
        onSuccess: ((downloadFileFullPath: String) -> Unit)? = null,
        onFail: (() -> Unit)? = null
) {
    try {
        // The !! throws when no external cache directory exists; the catch below turns that into
        // onFail.
        val downloadFile = File("${PaxApplication.appContext.externalCacheDir!!.absolutePath}", "$fileName")
        AppFunctionHelper.downloadFile(
                url,
                downloadFile.absolutePath,
                onProgress ?: { _, _, _ -> }
        )
        // This runs inside the try, so an exception from onSuccess itself also ends in onFail.
        onSuccess?.invoke(downloadFile.absolutePath)
    } catch (e: Exception) {
        onFail?.invoke()
    }
}
