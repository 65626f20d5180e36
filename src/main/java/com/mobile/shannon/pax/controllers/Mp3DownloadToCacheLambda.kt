package com.mobile.shannon.pax.controllers

import android.util.Log
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

// Download progress is not reported.
object Mp3DownloadProgressCallback : (Long, Long, Boolean) -> Unit {
    override fun invoke(downloaded: Long, total: Long, finished: Boolean) {
    }
}

class Mp3DownloadToCacheLambda(
    private val url: String?,
    private val mp3File: File,
    private val onDownloadOK: (String) -> Unit
) {

    suspend operator fun invoke() {
        try {
            // Downloads into a ".tmp" file first, then moves it to the final mp3 path.
            val tmpPath = AppFunctionHelper.downloadFile(url ?: "", mp3File.absolutePath + ".tmp", Mp3DownloadProgressCallback)
            if (File(tmpPath).renameTo(mp3File)) {
                // Runs only after the download and rename steps succeed, with the final mp3 path.
                onDownloadOK.invoke(mp3File.absolutePath)
            }
        } catch (th: Throwable) {
            File(mp3File.absolutePath + ".tmp").delete()
            if (th is CancellationException) throw th
            // Other throwables are logged and swallowed, so callers see no error.
            Log.e("pitaya", "downloadMp3ToAppCacheDir error")
        }
    }
}
