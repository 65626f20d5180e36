/*
 * Appends a DeviceInfo header, whose value is the JSON string from
 * DeviceHelper.getDeviceInfoJson(), to each request before passing it down the chain; the response
 * is returned unchanged.
 */
package app.api

import com.mobile.shannon.pax.controllers.DeviceHelper
import okhttp3.Interceptor
import okhttp3.Response

class DeviceInfoInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // 获取请求
        var request = chain.request()
        val headers = request.headers.newBuilder()
        headers.add("DeviceInfo", DeviceHelper.getDeviceInfoJson())
        request = request.newBuilder().headers(headers.build()).build()

        // 获取响应
        val response = chain.proceed(request)

        return response
    }
}
