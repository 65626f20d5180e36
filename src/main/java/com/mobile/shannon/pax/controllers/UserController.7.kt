package com.mobile.shannon.pax.controllers

import com.mobile.shannon.base.service.Result2
import com.mobile.shannon.base.service.ResponseThrowable
import com.mobile.shannon.pax.BuildConfig
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.algo.AvailableWordCountResponse
import com.mobile.shannon.pax.entity.event.CloseHeadNotificationEvent
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import com.mobile.shannon.pax.entity.user.UserInfo
import com.mobile.shannon.pax.entity.user.UserRegisterInfo
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.UUID

object UserController : BaseController() {

    var userInfo: UserInfo? = null

    var userRegisterInfo: UserRegisterInfo? = null

    var availableWordCount: AvailableWordCountResponse? = null

    private val lazyHelper by lazy {
        SingletonHolder.INSTANCE.configApiService(BuildConfig.PAX_URL, UserService::class.java)
    }

    var token: String? = null

    suspend fun sendSmsVerifyCode(phone: String, phoneRegion: String, resendTimerReset: (() -> Unit)? = null, verifyCodeResponseHandler: ((Any?) -> Unit)? = null): Result2<*> {
        // The SMS key is fetched first, because the signature below needs it. If that fails, no
        // code is requested.
        val key = when (val thirdPartySmsCodeResult = safeApiCall(true, ThirdPartySmsCodeCoroutine(null))) {
            is Result2.Success -> thirdPartySmsCodeResult.data
            else -> {
                // A result that is neither Success nor Error makes the cast yield null, so `!!`
                // throws and the catch supplies a fallback error.
                val exception = try {
                    (thirdPartySmsCodeResult as? Result2.Error)!!.exception
                } catch (e: Throwable) {
                    ResponseThrowable(ServerKeyException(), -99999)
                }
                // Lets the caller re-enable resending when the key fetch fails.
                resendTimerReset?.invoke()
                return Result2.Error(exception)
            }
        }
        val formattedPhone = formatPhoneNumber(phone)
        // A fresh nonce is drawn for each request, so two requests in the same second still sign
        // differently.
        val nonce = UUID.randomUUID().toString()
        // The timestamp is in whole seconds, not milliseconds. For example, 1700000000123 ms
        // becomes 1700000000.
        val timeStamp = System.currentTimeMillis() / 1000
        // The signature covers the formatted phone, the key, the timestamp and the nonce. All four
        // must match the values sent on the next line.
        val sign = computeSignature(formattedPhone, key, timeStamp, nonce)
        val result = safeApiCall(true, ThirdPartySmsCodeContinuation(timeStamp, formattedPhone, phoneRegion, nonce, sign, null))
        if (result is Result2.Success) {
            // The daily request counter only grows on success, so failed sends do not count.
            FeatureFlags.incrementDailyCount("TodayReqSmsVerifyTimes")
            verifyCodeResponseHandler?.invoke(result.data)
        } else {
            resendTimerReset?.invoke()
        }
        return result
    }

    //销毁信息通知回调
    suspend fun closeHeadNotification(
        userId: String,
        censor: ((BasicResponse?) -> Unit)? = null
    ): Result2<*> {
        // The event is posted before the request, so listeners see it even when the call fails.
        EventBus.getDefault().post(CloseHeadNotificationEvent(userId))
        return safeApiCall(true, CloseHeadNotificationFetch(userId, null)).apply {
            if (this is Result2.Success) {
                censor?.invoke(this.data)
            }
        }
    }

    suspend fun resetPassword(newPassword: String, resetPasswordCallback: (() -> Unit)? = null): Result2<BasicResponse> {
        return safeApiCall(true, PasswordResetter(newPassword, null)).also {
            if (it is Result2.Success) {
                resetPasswordCallback?.invoke()
                // The cached user is patched before the refresh and the event. When userInfo is
                // null the patch is skipped.
                userInfo?.passwordExist = true
                refreshUserInfo()
                EventBus.getDefault().post(UserInfoUpdateEvent())
            }
        }
    }

    suspend fun login(
        accessToken: String,
        idToken: String,
        fail: (() -> Unit)? = null,
        realNameRegisterResultCallback: ((Any?) -> Unit)? = null
    ): Result2<*> {
        return safeApiCall(true, UserCommitIdCheckContinuation(accessToken, idToken, null)).also {
            if (it is Result2.Success) {
                // The raw response object is posted, so subscribers to its type receive it.
                EventBus.getDefault().post(it.data)
                realNameRegisterResultCallback?.invoke(it.data)
            } else {
                fail?.invoke()
            }
        }
    }

    suspend fun setUserConfig(configKey: String, configVal: String, emitValueCallback: (() -> Unit)? = null): Result2<BasicResponse> {
        return safeApiCall(true, UserConfigSet(configKey, configVal, null)).also {
            if (it is Result2.Success) {
                emitValueCallback?.invoke()
            }
        }
    }

    suspend fun updateUserInfo(saveTransactionCount: ((Any?) -> Unit)? = null): Result2<*> {
        return safeApiCall(true, DeleteAccountFetcher(null)).also {
            if (it is Result2.Success) {
                saveTransactionCount?.invoke(it.data)
            }
        }
    }

    suspend fun setUsername(newUserName: String): Result2<BasicResponse> {
        return safeApiCall(true, UsernameSet(newUserName, null)).also {
            if (it is Result2.Success) {
                // The new name is written locally, so the cache matches what the server accepted.
                userInfo?.username = newUserName
                refreshUserInfo()
                EventBus.getDefault().post(UserInfoUpdateEvent())
            }
        }
    }

    suspend fun deletePaperCheckResult(
        paperId: String,
        queryId: String,
        adapterPosition: Int?,
        updateCheckPaperView: ((BasicResponse?) -> Unit)? = null
    ): Result2<BasicResponse> {
        return safeApiCall(true, DeletePaperCheckCoroutine(paperId, adapterPosition, queryId, null)).also {
            if (it is Result2.Success) {
                updateCheckPaperView?.invoke(it.data)
            }
        }
    }

    suspend fun updateStudyState(checkInActionProcess: ((Any?) -> Unit)?): Result2<*> {
        return safeApiCall(true, SignInContinuation2(null)).also {
            if (it is Result2.Success) {
                checkInActionProcess?.invoke(it.data)
            }
        }
    }

    suspend fun feedback(contact: String, feedback: String, fileList: List<File>, bgProcessCallback: (() -> Unit)? = null): Result2<BasicResponse> {
        return safeApiCall(true, FeedbackSubmitter(contact, feedback, fileList, null)).also {
            if (it is Result2.Success) {
                bgProcessCallback?.invoke()
            }
        }
    }
}
