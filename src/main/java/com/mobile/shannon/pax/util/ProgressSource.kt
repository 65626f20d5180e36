/*
 * Counts bytes as they pass through to the wrapped source and reports the running total, the body
 * length and whether the end was reached.
 */
package com.mobile.shannon.pax.util

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource

class ProgressSource(delegate: BufferedSource, private val progressBody: ProgressResponseBody) : ForwardingSource(delegate) {
    private var totalBytesRead = 0L

    override fun read(sink: Buffer, byteCount: Long): Long {
        val bytesRead = super.read(sink, byteCount)
        // A read of -1 marks the end and adds nothing, so the final callback repeats the total
        // with done set to true.
        totalBytesRead += if (bytesRead != -1L) bytesRead else 0
        progressBody.progressListener.invoke(totalBytesRead, progressBody.responseBody.contentLength(), bytesRead == -1L)
        return bytesRead
    }
}
