/*
 * Adds a JSON Content-Type header to each request, then replaces the response's Cache-Control
 * header with one of two policies depending on whether NetworkUtils reports a network;
 * availability is checked separately before sending and again after the response arrives.
 */
package app.api

import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.base.utils.NetworkUtils
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

class CacheControlInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // 获取请求
        var request = chain.request()
        val headers = request.headers.newBuilder()
        headers.add("Content-Type", "application/json;charset=UTF-8")
        request = request.newBuilder().headers(headers.build()).build()
        if (!NetworkUtils.isNetworkAvailable(PaxApplication.getInstance())) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build()
        }

        // 获取响应
        var response = chain.proceed(request)

        if (NetworkUtils.isNetworkAvailable(PaxApplication.getInstance())) {
            // 60*60 = 3600 seconds: with a network, the cached response counts as fresh for one
            // hour.
            val maxAge = 60 * 60 // read from cache for 1 hour
            response = response.newBuilder().removeHeader("Pragma").header("Cache-Control", "public, max-age=$maxAge").build()
        } else {
            // 60*60*24*28 = 2,419,200 seconds, so when offline a cached copy up to 28 days stale
            // is accepted.
            val maxStale = 60 * 60 * 24 * 28 // tolerate 4-weeks stale
            response = response.newBuilder().removeHeader("Pragma").header("Cache-Control", "public, only-if-cached, max-stale=$maxStale").build()
        }
        return response
    }
}
