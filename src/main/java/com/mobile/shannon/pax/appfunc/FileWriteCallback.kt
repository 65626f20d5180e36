/*
 * Bridges an OkHttp asynchronous call to a suspended coroutine: a successful response body is
 * streamed to fileName through TextHighlighter.writeStream and the continuation resumes with Unit.
 * A network failure, unsuccessful status, missing body or failed write cancels the continuation
 * instead and logs the same error.
 */
package com.mobile.shannon.pax.appfunc

import android.content.ContextWrapper
import android.util.Log
import com.mobile.shannon.pax.util.TextHighlighter
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume

internal class FileWriteCallback(
        private val continuation: CancellableContinuation<Unit>,
        private val context: ContextWrapper,
        private val fileName: String
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // Cancelling with no cause makes the suspended caller receive a CancellationException, not
        // this IOException.
        continuation.cancel()
        Log.e("AppFunctionHelper", "Exception in writing file")
    }

    override fun onResponse(call: Call, response: Response) {
        val inputStream = response.body?.source()?.inputStream()
        // Both a successful status and a body must be present; otherwise nothing is written.
        if (response.isSuccessful && inputStream != null) {
            if (TextHighlighter.writeStream(context, fileName, inputStream)) {
                continuation.resume(Unit)
            } else {
                continuation.cancel()
                Log.e("AppFunctionHelper", "Exception in writing file")
            }
        } else {
            continuation.cancel()
            Log.e("AppFunctionHelper", "Exception in writing file")
        }
    }
}
