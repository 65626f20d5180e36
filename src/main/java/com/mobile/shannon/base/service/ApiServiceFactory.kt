/*
 * Builds a Retrofit instance on first use and creates API service proxies from it. The client and
 * Retrofit are lazy per factory instance, so the first createService call forces retrofit, and
 * that in turn forces okHttpClient. PaxApplication.app and PaxApiClient's server URL, cookie jar
 * and Gson must therefore be ready before that first call. Later calls reuse the same client,
 * response cache and converter.
 */
package com.mobile.shannon.base.service

import com.mobile.shannon.pax.PaxApplication
import java.io.File
import java.util.concurrent.TimeUnit
import app.api.CacheControlInterceptor
import app.api.DeviceInfoInterceptor
import app.api.LanguageHeaderInterceptor
import app.api.LocaleHeaderInterceptor
import app.api.PaxApiClient
import app.api.TokenRefreshInterceptor
import app.api.UserAgentInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class ApiServiceFactory {
    private val okHttpClient: Lazy<OkHttpClient> = lazy {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(300, TimeUnit.SECONDS)
        builder.readTimeout(300, TimeUnit.SECONDS)
        builder.writeTimeout(300, TimeUnit.SECONDS)
        val cacheDir = File(PaxApplication.app.cacheDir, "responses")
        // 10L * 1024 * 1024 is 10,485,760 bytes for the on-disk response cache in the "responses"
        // folder under the app cache directory.
        val cache = Cache(cacheDir, 10L * 1024 * 1024)
        builder.cache(cache)
        builder.cookieJar(PaxApiClient.cookieJar)
        // Application interceptors run in the order they are added here for each request.
        builder.addInterceptor(TokenRefreshInterceptor())
        builder.addInterceptor(CacheControlInterceptor())
        builder.addInterceptor(UserAgentInterceptor())
        builder.addInterceptor(LocaleHeaderInterceptor())
        builder.addInterceptor(LanguageHeaderInterceptor())
        builder.addInterceptor(DeviceInfoInterceptor())
        builder.build()
    }
    private val retrofit: Lazy<Retrofit> = lazy {
        Retrofit.Builder().
        client(okHttpClient.value).
        baseUrl(PaxApiClient.serverUrl).
        addConverterFactory(GsonConverterFactory.create(PaxApiClient.gson)).
        build()
    }

    fun <T> createService(serviceClass: Class<T>): T {
        return retrofit.value.create(serviceClass)
    }
}
