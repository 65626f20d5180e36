/*
 * Adds the stored access token to requests aimed at the app's base URL and handles 401 replies. On
 * a 401 it parses the body as a DataErrorResponse, and codes 2003 and 2002 log the user out. Other
 * codes trigger a blocking refresh-token call under a lock, followed by one retry using the stored
 * token. If the failed call was itself the refresh, or the refresh answers with a non-200 status,
 * it logs out and returns the original 401.
 */
package app.api

import com.google.gson.Gson
import com.mobile.shannon.base.entity.DataErrorResponse
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.EnvConfig
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.user.RefreshTokenRequest
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset

class TokenRefreshInterceptor : Interceptor {

    companion object {
        /**
         * Returns the request unchanged for an empty token; otherwise returns a copy whose
         * Authorization header replaces any existing one.
         */
        fun withAuthorization(request: Request, token: String): Request {
            return if (token.isEmpty()) {
                request
            } else {
                request.newBuilder().header("Authorization", token).build()
            }
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val interceptorChain = chain as RealInterceptorChain
        val request = interceptorChain.request()
        val url = request.url.toString()
        val baseUrl = EnvConfig.getBaseUrl()

        // 非本服务地址的请求不附加令牌，直接放行
        if (!url.startsWith(baseUrl)) {
            return chain.proceed(request)
        }

        // Keeps the token used for this attempt so the locked block can tell whether another
        // thread already refreshed it.
        val oldToken = UserController.getToken2()
        val response = chain.proceed(withAuthorization(request, oldToken))
        if (response.code == 401) {
            var error: DataErrorResponse? = null
            // Reads the whole error body and parses it. Any read or parse failure is swallowed by
            // runCatching, which leaves error null and routes the request to the refresh branch.
            if (response.body?.source()?.inputStream() != null) {
                kotlin.runCatching {
                    val str = StringBuilder()
                    val inputStream = response.body!!.source().inputStream()
                    val reader = BufferedReader(
                        InputStreamReader(inputStream, Charset.forName("UTF-8"))
                    )
                    while (true) {
                        val layout = reader.readLine()
                        if (layout == null) {
                            break
                        } else {
                            str.append(layout)
                        }
                    }
                    val res = str.toString()
                    val gson = Gson()
                    val errorResponse = gson.fromJson(res, DataErrorResponse::class.java)
                    error = errorResponse
                }
            }
            when(error?.code) {
                // 账号已关闭
                2003 -> {
                    UserController.logout(PaxApplication.getInstance().getString(R.string.account_close_hint))
                }
                2002 -> {
                    UserController.logout(error!!.extension!!.msg)
                }
                // 其它
                else -> {
                    val url = error?.extension?.instance ?: ""
                    // 防止循环刷新，如果本次请求本来就是刷新令牌的请求，退出登录并直接返回原始响应结果
                    if (url.contains("api/refresh")) {
                        UserController.logout(error!!.extension!!.msg)
                        return response
                    }
                    // Locking on this interceptor serializes concurrent 401 handlers: the first
                    // one refreshes, and later ones see a changed token and simply retry.
                    synchronized(this) {
                        val newToken = UserController.getToken2()
                        // 确保令牌未被更新过
                        if (oldToken == newToken) {
                            // 同步请求，非异步
                            val newTokenCall = PaxApiClient.createService(ApiService::class.java)
                                .refreshToken(RefreshTokenRequest(UserController.getRefreshToken()))

                            val newTokenResponse = newTokenCall.execute()
                            // 确保令牌请求成功
                            if (newTokenResponse.raw().code != 200) {
                                UserController.logout(null)
                                return response
                            }
                            UserController.updateLocalToken(newTokenResponse.body()?.token)
                            UserController.saveRefreshToken(newTokenResponse.body()?.refreshToken)
                        }

                        // The retry is rebuilt from the original request with whatever token is
                        // now stored, whichever thread refreshed it.
                        val newRequest = withAuthorization(request, UserController.getToken2())
                        // 以下写法为了防止因为Response body未关闭导致连接未释放的问题
                        response.close()
                        // chain.proceed hands the request to the next interceptor, not back to
                        // this one, so a second 401 is returned without another refresh.
                        return chain.proceed(newRequest)
                    }
                }
            }
        }

        return response
    }

}
