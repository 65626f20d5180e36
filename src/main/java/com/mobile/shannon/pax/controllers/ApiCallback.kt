package com.mobile.shannon.pax.controllers

import com.mobile.shannon.base.service.Result
import com.mobile.shannon.base.service.ResponseThrowable
import com.mobile.shannon.pax.entity.user.UnbindRequest

/** Where a request's answer goes: its data when it succeeded, else the failure. */
interface ApiCallback<T> {
    fun onSuccess(data: T)

    fun onFailure(e: ResponseThrowable) {}
}

/** The answer of a request that only succeeds or fails. */
typealias BooleanCallback = ApiCallback<Boolean>

/** Hands the request's answer to the callback; a null callback takes nothing. */
fun <T> Result<T>.bind(callback: ApiCallback<T>?) {
    when (this) {
        is Result.Success -> callback?.onSuccess(data)
        is Result.Error -> callback?.onFailure(exception)
    }
}

suspend fun closeHeadNotificationSuspend(notificationId: String?): Result<Boolean> =
    UserController.safeApiCall(true) { CloseHeadNotificationFetch(notificationId)(); true }

suspend fun unbindWechatSuspend(): Result<Boolean> =
    UserController.safeApiCall(true) { UserController.service.unbindAccount(UnbindRequest("wechat")); true }

suspend fun removeNotificationSuspend(notificationId: Long): Result<Boolean> =
    UserController.safeApiCall(true) { RemoveNotificationFetch(notificationId)(); true }

/** How many checks of the resource can still be used. */
suspend fun getResourceCheckSuspend(resourceId: String): Result<Int> =
    UserController.safeApiCall(true) { ResourceCheckFetch(resourceId)().sumOf { it.times_usable } }
