/*
 * Wraps each response body in a ProgressResponseBody so onProgress fires as the body is read; a
 * response without a body passes through unchanged.
 */
package com.mobile.shannon.pax.appfunc

import com.mobile.shannon.pax.util.ProgressResponseBody
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 文件下载进度
 *
 */
class ProgressInterceptor(private val onProgress: ((totalBytes: Long, totalBytesRead: Long, isFinished: Boolean) -> Unit)) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.proceed(chain.request())
        return original.body?.let { original.newBuilder().body(ProgressResponseBody(it, onProgress)).build() }
                ?: original
    }
}
