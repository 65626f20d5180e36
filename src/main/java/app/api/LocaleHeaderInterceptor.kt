/*
 * Appends a Locale header with PaxApplication's getLocaleTag() value to each request, reading it
 * fresh on every call, and returns the response unchanged.
 */
package app.api

import com.mobile.shannon.pax.PaxApplication
import okhttp3.Interceptor
import okhttp3.Response

class LocaleHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // 获取请求
        var request = chain.request()
        val headers = request.headers.newBuilder()
        headers.add("Locale", PaxApplication.getInstance().getLocaleTag())
        request = request.newBuilder().headers(headers.build()).build()

        // 获取响应
        val response = chain.proceed(request)
        return response
    }
}
