/*
 * Appends a fixed User-Agent value of Android to every request and returns the response as is.
 */
package app.api

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // 获取请求
        var request = chain.request()
        val headers = request.headers.newBuilder()
        headers.add("User-Agent", "Android")
        request = request.newBuilder().headers(headers.build()).build()

        // 获取响应
        val response = chain.proceed(request)

        return response
    }
}
