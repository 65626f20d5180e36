/*
 * Downloads one mp3 on the calling coroutine, renames it to its target file and passes that path
 * to a callback. Any failure is logged and swallowed, so the callback is then never called.
 */
package com.mobile.shannon.pax.read.bookread.booklisten

import android.util.Log
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import java.io.File

class DownloadMp3Task(
        private val url: String?,
        private val mp3File: File,
        private val onDownloadOK: (filePath: String) -> Unit) {

    // Downloads into a ".tmp" file first and moves it to the cache file once done.
    suspend fun run() {
        try {
            // A null url becomes an empty string, and the progress callback ignores its arguments.
            val destPath = AppFunctionHelper.downloadFile(url ?: "", "${mp3File.absolutePath}.tmp") { _, _, _ -> }
            Log.e("pitaya", "jsmith download book mp3 ok: url=$url")
            val oldFile = File(destPath)
            val newFile = mp3File
            oldFile.renameTo(newFile)
            onDownloadOK(mp3File.absolutePath)
        } catch (t: Throwable) {
            Log.e("pitaya", "downloadMp3ToAppCacheDir error")
        }
    }
}
