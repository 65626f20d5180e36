package com.mobile.shannon.pax.controllers

import android.util.Log
import com.mobile.shannon.base.service.ResponseThrowable
import com.mobile.shannon.base.service.Result2
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.algo.AvailableWordCountResponse
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import com.mobile.shannon.pax.entity.sys.CheckNewNotificationResponse
import com.mobile.shannon.pax.entity.user.SendSmsResponse
import com.mobile.shannon.pax.entity.user.UserInfo
import com.mobile.shannon.pax.entity.user.UserRegisterInfo
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object UserController : BaseController() {

    var userInfo: UserInfo? = null
    var userRegisterInfo: UserRegisterInfo? = null

    var token: String? = null

    var availableWordCountResponse: AvailableWordCountResponse? = null

    val userService: UserService by lazy { UserService.create() }


    suspend fun bindQQ(unionId: String, openId: String): Result2<BasicResponse> {
        val ret = safeApiCall(true) { userService.bindQQ(unionId, openId) }

        if (ret is Result2.Success) {
            // Sets the flag on the cached info at once. If userInfo is null, nothing is set.
            userInfo?.qqUnionIdExist = true
            refreshUserInfo()
            f5.c.b().e(UserInfoUpdateEvent())
        }

        return ret
    }

    suspend fun bindWechat(code: String): Result2<BasicResponse> {
        val ret = safeApiCall(true) { userService.bindWechat(code) }

        if (ret is Result2.Success) {
            userInfo?.wechatUnionIdExist = true
            refreshUserInfo()
            f5.c.b().e(UserInfoUpdateEvent())
        }

        return ret
    }

    suspend fun reqEmailVerifyCode(email: String,
                                   successCb: (() -> Unit)? = null,
                                   failureCb: (() -> Unit)? = null): Result2<BasicResponse> {
        val keyRes = safeApiCall(true) { userService.getServerKey() }
        if (keyRes !is Result2.Success) {
            // Use the request's own error; fall back to a local one if there is none.
            val exception = try {
                (keyRes as? Result2.Error)!!.exception
            } catch (e: Throwable) {
                // -99999 marks an error made locally when the key request gave back no error of
                // its own.
                ResponseThrowable(ServerKeyException(), -99999)
            }
            val errorRet = Result2.Error(exception)
            failureCb?.invoke()
            return errorRet
        }

        val reqUuid = UUID.randomUUID().toString()
        val reqTime = System.currentTimeMillis() / 1000
        // The signature covers the same email, time and UUID sent below, so all three must be
        // passed unchanged. Time is in seconds, e.g. 1700000123456 ms becomes 1700000123.
        val signature = computeSignature(email, keyRes.data, reqTime, reqUuid)

        val ret = safeApiCall(true) { userService.reqEmailVerifyCode(reqTime, email, reqUuid, signature) }

        if (ret is Result2.Success) {
            // Email requests count toward the same daily key as SMS requests.
            DailyCounter.increase("TodayReqSmsVerifyTimes")
            successCb?.invoke()
        } else {
            failureCb?.invoke()
        }

        return ret
    }

    suspend fun reqSmsCode(phone: String,
                           successCb: ((SendSmsResponse) -> Unit)? = null,
                           failureCb: ((errMsg: String?) -> Unit)? = null): Result2<SendSmsResponse> {

        val keyRes = safeApiCall(true) { userService.getServerKey() }
        if (keyRes !is Result2.Success) {
            // Use the request's own error; fall back to a local one if there is none.
            val exception = try {
                (keyRes as? Result2.Error)!!.exception
            } catch (e: Throwable) {
                ResponseThrowable(ServerKeyError(), -99999)
            }
            val errorRet = Result2.Error(exception)
            failureCb?.invoke(exception.message)
            return errorRet
        }

        // The formatted number is both signed and sent, so the two always match.
        val formattedPhone = formatPhoneNumber(phone)
        val reqUuid = UUID.randomUUID().toString()
        val reqTime = System.currentTimeMillis() / 1000
        val signature = computeSignature(formattedPhone, keyRes.data, reqTime, reqUuid)

        val ret = safeApiCall(true) { userService.reqSmsCode(reqTime, formattedPhone, reqUuid, signature) }

        if (ret is Result2.Success) {
            DailyCounter.increase("TodayReqSmsVerifyTimes")
            successCb?.invoke(ret.data)
        } else {
            // The message may be null if the error has none.
            failureCb?.invoke((ret as? Result2.Error)?.exception?.message)
        }

        return ret
    }


    class ServerKeyException : Exception("ServerKeyException")

    class ServerKeyError : Error("ServerKeyError")

    suspend fun checkNewNotification(successCb: ((CheckNewNotificationResponse) -> Unit)? = null): Result2<CheckNewNotificationResponse> {
        val ret = safeApiCall(false) { userService.checkNewNotification() }
        if (ret is Result2.Success) {
            f5.c.b().e(ret.data)
            successCb?.invoke(ret.data)

            val forceNotices = ret.data.forceNotices
            // A null or empty list starts no coroutine.
            if (!forceNotices.isNullOrEmpty()) {
                try {
                    // The try covers only starting the coroutine. Anything thrown inside show is
                    // raised in that coroutine, not caught here.
                    GlobalScope.launch(Dispatchers.Main) {
                        ForceNotificationHelper.show(ret.data)
                    }
                } catch (t: Throwable) {
                    Log.e("pitaya", "checkNewNotification forceNotices error")
                }
            }
        }

        return ret
    }

    suspend fun requestWithCallback(fromId: Int, toId: String, successCb: ((Any?) -> Unit)? = null): Result2<*> {
        val ret = safeApiCall(true) { userService.reportPopAct(fromId, toId) }
        if (ret is Result2.Success) {
            // The callback runs before the user info update starts. The update is launched without
            // waiting, so this returns before it finishes.
            successCb?.invoke(ret.data)
            GlobalScope.launch {
                updateCurrentUserInfo(false, null)
            }
        }
        return ret
    }

}
