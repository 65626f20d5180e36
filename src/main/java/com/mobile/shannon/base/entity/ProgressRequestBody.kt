/*
 * Streams a file as an OkHttp request body in 2048-byte chunks, reporting progress, errors and
 * completion to an optional listener. The first writeTo call is skipped without writing; later
 * calls stream the whole file. Each listener call is posted to the main thread through
 * GlobalScope, so it runs after the write code has moved on rather than inline.
 */
package com.mobile.shannon.base.entity

import android.util.Log
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

class ProgressRequestBody(
    private val file: File,
    private val mediaType: MediaType,
    private val listener: UploadCallbacks?
) : RequestBody() {
  /**
   * Only the first writeTo is skipped; it is never reset, so every later call uploads.
   */
  private var isFirst = true

  override fun contentLength(): Long {
    return file.length()
  }

  override fun contentType(): MediaType {
    return mediaType
  }

  override fun writeTo(sink: BufferedSink) {
    // The first call writes nothing
    if (isFirst) {
      isFirst = false
      return
    }
    val fileLength = file.length()
    val buffer = ByteArray(
        DEFAULT_BUFFER_SIZE
    )
    // A missing file throws here, before the try, so neither onError nor onFinish is posted.
    val `in` = FileInputStream(file)
    var uploaded: Long = 0
    try {
      var read: Int
      Log.e("pitaya", "onProgress start: fileLength=$fileLength")
      while (`in`.read(buffer).also { read = it } != -1) {
        // Progress is posted before the chunk is counted, and the lambda reads uploaded when it
        // runs, not when posted. For 4096 bytes the two posts may both show 100, or 0 and 50,
        // depending on timing. An empty file posts no progress.
        GlobalScope.launch(Dispatchers.Main) { listener?.onProgressUpdate(uploaded * 100f / fileLength) }
        uploaded += read.toLong()
        sink.write(
            buffer, 0, read
        )
      }
    } catch (e: Throwable) {
      // A failed read or write is reported to the listener and then rethrown to the caller.
      GlobalScope.launch(Dispatchers.Main) { listener?.onError() }
      throw e
    } finally {
      Log.e("pitaya", "onProgress end")
      // onFinish is posted on success and on failure alike, so after an error the listener gets
      // onError and then onFinish.
      GlobalScope.launch(Dispatchers.Main) { listener?.onFinish() }
      `in`.close()
    }
  }

  interface UploadCallbacks {
    fun onProgressUpdate(percentage: Float)
    fun onError()
    fun onFinish()
  }

  companion object {
    private const val DEFAULT_BUFFER_SIZE = 2048
  }
}
