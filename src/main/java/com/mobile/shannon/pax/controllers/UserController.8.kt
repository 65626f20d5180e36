package com.mobile.shannon.pax.controllers

import com.mobile.shannon.base.service.Result2 as Result
import com.mobile.shannon.pax.discover.HeadNotificationCheckCallback
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.algo.AvailableWordCountResponse
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import com.mobile.shannon.pax.entity.user.SimpleUserItem
import com.mobile.shannon.pax.entity.user.ThirdPartyBindAccountResponse
import com.mobile.shannon.pax.entity.user.UserInfo
import com.mobile.shannon.pax.entity.user.UserRegisterInfo
import com.mobile.shannon.pax.user.bind.ThirdPartyBindFailure
import com.mobile.shannon.pax.user.bind.ThirdPartyBindSuccess
import com.mobile.shannon.pax.user.dailytask.TaskLoadCallback
import com.mobile.shannon.pax.user.feedback.DetailLoadedCallback
import com.mobile.shannon.pax.user.feedback.HistoryLoadedCallback
import com.mobile.shannon.pax.user.membership.PurchaseListLoadedCallback
import com.mobile.shannon.pax.user.pitayaservice.papercheck.SubmitDuplicateCheckingHandler
import com.mobile.shannon.pax.user.setting.GoogleUnlinkDoneAction
import com.mobile.shannon.pax.user.setting.HuaweiUnlinkDoneAction
import org.greenrobot.eventbus.EventBus

/**
 * Holds the signed-in session's token and cached profile for the whole process. Each method
 * invokes its success callback only on Result.Success and returns the Result either way, so
 * callers can still inspect failures.
 */
object UserController : BaseController() {
    var token: String? = null
    var userInfo: UserInfo? = null
    var availableWordCountResponse: AvailableWordCountResponse? = null

    var userRegisterInfo: UserRegisterInfo? = null

    // Service adapter, created on first use
    private val lazyHelper = lazy {
        val adapter = UserServiceAdapter()
        return@lazy adapter
    }

    /**
     * onSuccess receives the verification response data only when the check succeeds.
     */
    suspend fun verifyPhoneCode(
        sessionId: Int,
        code: String,
        onSuccess: SubmitDuplicateCheckingHandler?
    ): Result<*> {
        val result = safeApiCall(true) {
            lazyHelper.value.verifyPhoneCode(VerificationStatusRequest(sessionId, code))
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun getDailyTasks(onSuccess: TaskLoadCallback?): Result<*> {
        val result = safeApiCall(true) {
            lazyHelper.value.getDailyTasks()
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    /**
     * follow is passed through unchanged; its meaning is left to the service.
     */
    suspend fun subscribe(userId: Long, follow: Int, onSuccess: ((msg: String) -> Unit)?): Result<String> {
        val result = safeApiCall(true) {
            lazyHelper.value.follow(userId, follow)
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    /**
     * start and count are passed straight through as the paging window.
     */
    suspend fun getFans(userId: Long, start: Int, count: Int, onSuccess: ((List<SimpleUserItem>?) -> Unit)?): Result<List<SimpleUserItem>?> {
        val result = safeApiCall(true) {
            lazyHelper.value.getFans(userId, start, count)
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun bindPhoneNumber(
        phone: String,
        code: String,
        additionalData: String,
        roleChoice: Int?,
        onSuccess: ThirdPartyBindSuccess?,
        onFailure: ThirdPartyBindFailure?
    ): Result<ThirdPartyBindAccountResponse> {
        // Only the formatted number goes to the server; the cached profile below keeps the phone
        // exactly as the caller passed it.
        val formattedPhone = formatPhoneNumber(phone)
        val result = safeApiCall(true) {
            lazyHelper.value.bindPhoneNumber(
                ThirdPartyBindPhoneRequest(
                    formattedPhone,
                    code,
                    additionalData,
                    roleChoice
                )
            )
        }
        if (result is Result.Success) {
            // Tokens from the bind response are stored before refreshUserInfo() runs, so that
            // refresh goes out with the newly issued credentials.
            storeTokens(result.data.token.toString(), result.data.refresh_token)
            // The cached profile is patched before UserInfoUpdateEvent is posted, so subscribers
            // read the new value. When userInfo is null the patch is skipped and only the refresh
            // applies.
            UserController.userInfo?.phone = phone
            refreshUserInfo()
            EventBus.getDefault().post(UserInfoUpdateEvent())
            onSuccess?.invoke(result.data)
        } else {
            // This is the only method here with a failure callback; the others leave failures to
            // the returned Result.
            onFailure?.invoke()
        }
        return result
    }

    suspend fun getFeedbackDetail(id: Int, onSuccess: DetailLoadedCallback?): Result<*> {
        val result = safeApiCall(true) {
            lazyHelper.value.getFeedbackDetail(id)
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun getFeedbackHistroy(onSuccess: HistoryLoadedCallback?): Result<*> {
        val result = safeApiCall(true) {
            lazyHelper.value.getFeedbackHistory()
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun unbindEmail(onSuccess: (() -> Unit)?): Result<BasicResponse> {
        val result = safeApiCall(true) {
            lazyHelper.value.unbindEmail()
        }
        if (result is Result.Success) {
            // Cleared locally first, the same order as the other unbind paths: patch the cache,
            // refresh, post the event, then call onSuccess.
            UserController.userInfo?.email = null
            refreshUserInfo()
            EventBus.getDefault().post(UserInfoUpdateEvent())
            onSuccess?.invoke()
        }
        return result
    }

    suspend fun loadHeadNotificationStatus(onSuccess: HeadNotificationCheckCallback?): Result<*> {
        val result = safeApiCall(true) {
            lazyHelper.value.loadHeadNotificationStatus()
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun unbindGoogle(onSuccess: GoogleUnlinkDoneAction?): Result<*> {
        val result = safeApiCall(true) { lazyHelper.value.unbindGoogle() }
        when (result) {
            is Result.Success -> {
                UserController.userInfo?.googleSubjectExist = false
                refreshUserInfo()
                EventBus.getDefault().post(UserInfoUpdateEvent())
                onSuccess?.invoke()
            }
            else -> {}
        }
        return result
    }

    suspend fun getPurchaseListObservable(onSuccess: PurchaseListLoadedCallback?): Result<*> {
        val result = safeApiCall(true) { lazyHelper.value.getPurchaseListObservable() }
        when (result) {
            is Result.Success -> {
                onSuccess?.invoke(result.data)
            }
            else -> {}
        }
        return result
    }

    suspend fun unbindHuawei(onSuccess: HuaweiUnlinkDoneAction?): Result<*> {
        val result = safeApiCall(true) { lazyHelper.value.unbindHuawei() }
        when (result) {
            is Result.Success -> {
                UserController.userInfo?.huaweiOpenidExist = false
                // The name is reset to an empty string, not null.
                UserController.userInfo?.huaweiName = ""
                refreshUserInfo()
                EventBus.getDefault().post(UserInfoUpdateEvent())
                onSuccess?.invoke()
            }
            else -> {}
        }
        return result
    }

}
