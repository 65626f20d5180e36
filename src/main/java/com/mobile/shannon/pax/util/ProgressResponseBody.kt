/*
 * Wraps an OkHttp response body so that reading it reports progress through a callback. It does
 * this by placing a ProgressSource under a single buffered source.
 */
package com.mobile.shannon.pax.util

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer

class ProgressResponseBody(val responseBody: ResponseBody, val progressListener: (bytesRead: Long, contentLength: Long, done: Boolean) -> Unit) : ResponseBody() {
    private var bufferedSource: BufferedSource? = null

    override fun contentLength(): Long = responseBody.contentLength()

    override fun contentType(): MediaType? = responseBody.contentType()

    override fun source(): BufferedSource {
        // Created once and reused, so every caller reads the same stream and the byte count never
        // restarts.
        if (bufferedSource == null) {
            bufferedSource = ProgressSource(responseBody.source(), this).buffer()
        }
        return bufferedSource!!
    }
}
