/*
 * Wraps a suspend network call so callers get a Result instead of an exception. It checks
 * connectivity first, runs the call, and maps each caught exception to a ResponseThrowable with a
 * numeric code and a user message. For an HttpException it first tries to read the JSON error body
 * as a DataErrorResponse and take the code and message from it. Only when that fails does it fall
 * back to the HTTP status code. Other exception kinds get fixed codes: 2001 for parse errors, 2002
 * for connection errors, 2005 for certificate errors and 2000 for anything else.
 */
package com.mobile.shannon.base.service

import android.accounts.NetworkErrorException
import android.content.Context
import android.net.ConnectivityManager
import android.net.ParseException
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.mobile.shannon.base.entity.DataErrorResponse
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.BaseApplication
import java.net.ConnectException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import org.json.JSONException
import retrofit2.HttpException

/**
 * Open, with an open safeApiCall, so subclasses may override the wrapping.
 */
open class BaseRepository {
    /**
     * Every exception but coroutine cancellation is returned as Result.Error and never rethrown,
     * so callers that go on only ever get a result back.
     */
    open suspend fun <T : Any> safeApiCall(call: suspend () -> T): Result<T> {
        try {
            // activeNetworkInfo is null when there is no active network, which sends control to
            // the else branch below.
            val connectivityManager = BaseLayerDelegate.sApplication.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isAvailable) {
                // call() runs inside the try, so anything it throws reaches the catch below.
                return Result.Success(call())
            } else {
                // With no usable network, call is never invoked and the result carries code 2002,
                // the same code as a ConnectException.
                val throwable = ResponseThrowable(NetworkErrorException(), 2002, "连接失败", "", "")
                return Result.Error(throwable)
            }
        } catch (e: Exception) {
            Log.e("BaseRepository", "BaseRepository safeApiCall error.")
            e.printStackTrace()
            var ex: ResponseThrowable? = null
            if (e is HttpException) {
                // 从响应体中解析错误信息
                val errorBody = e.response()?.errorBody()?.string()
                val errorResponseException = if (errorBody != null) {
                    try {
                        // Any exception while parsing or wrapping the body is caught and yields
                        // null, so the HTTP-status fallback further down is used instead.
                        val dataErrorResponse = Gson().fromJson(errorBody, DataErrorResponse::class.java)
                        ErrorResponseException(dataErrorResponse)
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }
                if (errorResponseException != null) {
                    // Chooses by the status field inside the body, not by the HTTP code. For
                    // example, a body with status 403 and a null msg gives code 403 and the fixed
                    // permission message.
                    when (errorResponseException.dataErrorResponse.status) {
                        401 -> ex = ResponseThrowable(
                            errorResponseException,
                            errorResponseException.dataErrorResponse.status,
                            errorResponseException.dataErrorResponse.extension.msg ?: "未登录或登录状态失效，请先登录",
                            errorResponseException.dataErrorResponse.extension.source,
                            errorResponseException.dataErrorResponse.extension.instance
                        )
                        403 -> ex = ResponseThrowable(
                            errorResponseException,
                            errorResponseException.dataErrorResponse.status,
                            errorResponseException.dataErrorResponse.extension.msg ?: "用户权限不足",
                            errorResponseException.dataErrorResponse.extension.source,
                            errorResponseException.dataErrorResponse.extension.instance
                        )
                        // For 400 and 500 the body's code field is used instead of status, and msg
                        // gets no default, so the message may be null.
                        400, 500 -> ex = ResponseThrowable(
                            errorResponseException,
                            errorResponseException.dataErrorResponse.code,
                            errorResponseException.dataErrorResponse.extension.msg,
                            errorResponseException.dataErrorResponse.extension.source,
                            errorResponseException.dataErrorResponse.extension.instance
                        )
                        else -> ex = ResponseThrowable(
                            errorResponseException,
                            errorResponseException.dataErrorResponse.status,
                            errorResponseException.dataErrorResponse.extension.msg ?: "网络不给力",
                            errorResponseException.dataErrorResponse.extension.source,
                            errorResponseException.dataErrorResponse.extension.instance
                        )
                    }
                }
                // Reached when the body is absent or could not be parsed. Here e.code() is the
                // HTTP status, and only 401 and 1001 get their own messages.
                if (ex == null) {
                    ex = ResponseThrowable(e, e.code())
                    when (e.code()) {
                        401 -> ex.message = "未登录或登录状态失效，请先登录"
                        1001 -> ex.message = "请升级会员以继续使用此功能"
                        else -> ex.message = "网络错误"
                    }
                }
            } else if (e is JsonParseException || e is JSONException || e is ParseException) {
                // The two-argument constructor leaves message null, so each branch sets it right
                // after.
                ex = ResponseThrowable(e, 2001)
                ex.message = "解析错误"
            } else if (e is ConnectException) {
                ex = ResponseThrowable(e, 2002)
                ex.message = "连接失败"
            } else if (e is SSLHandshakeException) {
                ex = ResponseThrowable(e, 2005)
                ex.message = "证书验证失败"
            } else if (e is CancellationException) {
                // This import is the type coroutines use for cancellation, so a cancelled call
                // propagates and the cancelled coroutine stops.
                throw e
            } else {
                ex = ResponseThrowable(e, 2000)
                ex.message = "网络不给力"
            }
            // Every branch that does not rethrow assigns ex, so it is non-null here.
            return Result.Error(ex)
        }
    }
}
