/*
 * Appends a Language header carrying the value of the imported language property to each request;
 * the response passes through untouched.
 */
package app.api

import com.mobile.shannon.pax.util.language
import okhttp3.Interceptor
import okhttp3.Response

class LanguageHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // 获取请求
        var request = chain.request()
        val headers = request.headers.newBuilder()
        headers.add("Language", language)
        request = request.newBuilder().headers(headers.build()).build()

        // 获取响应
        val response = chain.proceed(request)

        return response
    }
}
