package com.mobile.shannon.pax.controllers

import com.mobile.shannon.base.service.Result2 as ServiceResult
import com.mobile.shannon.pax.entity.algo.AvailableWordCountResponse
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import com.mobile.shannon.pax.entity.pitayaservice.PaperCheckResultResponse
import com.mobile.shannon.pax.entity.user.SimpleUserItem
import com.mobile.shannon.pax.entity.user.UserInfo
import com.mobile.shannon.pax.entity.user.UserRegisterInfo
import f5.c_2

/**
 * Singleton holding the session state. Each call returns the raw result and runs its callback only
 * on success.
 */
object UserController : BaseController() {

    var userInfo: UserInfo? = null

    var token: String? = null

    var userRegisterInfo: UserRegisterInfo? = null

    var availableWordCountResponse: AvailableWordCountResponse? = null

    private val userService by lazy { PaxServiceProvider.create(UserService::class.java) }

    suspend fun getMyServiceOrders(type: String, callback: ((Any) -> Unit)?): ServiceResult<Any> {
        val response = safeApiCall(true) { userService.getMyServiceOrders(type) }
        if (response is ServiceResult.Success) {
            callback?.invoke(response.data)
        }
        return response
    }

    suspend fun unbindQq(callback: (() -> Unit)?): ServiceResult<Any> {
        val response = safeApiCall(true) { userService.unbindQq() }
        if (response is ServiceResult.Success) {
            // Cleared locally before the refresh and the event, so listeners see the unbound
            // state. If no user is cached, nothing is cleared but the event still fires.
            userInfo?.qqName = null
            userInfo?.qqUnionIdExist = false
            refreshUserInfo()
            c_2.b().e(UserInfoUpdateEvent())
            callback?.invoke()
        }
        return response
    }

    suspend fun getUserStats(callback: ((Any) -> Unit)?): ServiceResult<Any> {
        val response = safeApiCall(true) { userService.getStudyStats() }
        if (response is ServiceResult.Success) {
            callback?.invoke(response.data)
        }
        return response
    }

    suspend fun unbindWechat(callback: (() -> Unit)?): ServiceResult<Any> {
        val response = safeApiCall(true) { userService.unbindWechat() }
        if (response is ServiceResult.Success) {
            userInfo?.wechatName = null
            userInfo?.wechatUnionIdExist = false
            refreshUserInfo()
            c_2.b().e(UserInfoUpdateEvent())
            callback?.invoke()
        }
        return response
    }

    suspend fun getNewFans(
        startIdx: Int,
        count: Int,
        callback: ((List<SimpleUserItem>) -> Unit)?
    ): ServiceResult<List<SimpleUserItem>> {
        val response = safeApiCall(true) { userService.getNewFans(startIdx, count) }
        if (response is ServiceResult.Success) {
            callback?.invoke(response.data)
        }
        return response
    }

    suspend fun updateCurrentUserInfo(showLoading: Boolean, callback: ((UserInfo) -> Unit)?) {
        val response = safeApiCall(showLoading) { userService.getCurrentUserInfo() }
        // On failure the cached userInfo stays as it was, and neither the callback nor the event
        // fires.
        if (response !is ServiceResult.Success) return
        val data = response.data
        var isList = false // true表示可以进入数据同步
        // Computed before userInfo is overwritten: true when no user was cached or the account id
        // changed, which is what triggers the full document sync below.
        if (userInfo?.id == null || userInfo?.id != data.id)
            isList = true
        var isVip = false // true表示vip不同，需要刷新vip信息
        // Both sides may be null; two null vip types count as unchanged, so isVip stays false.
        if (data.vipInfo?.vipType != userInfo?.vipInfo?.vipType)
            isVip = true
        // Replaced before refreshUserInfo and the vocabulary update so both read the new user's
        // data.
        userInfo = data
        refreshUserInfo()
        VocabularyController.updateMyVocabularyInfo(null)
        if (isList) {
            PaxDocController.syncAll(null) { }
        }
        callback?.invoke(data)

        c_2.b().e(
            UserInfoUpdateEvent(
                isList,
                isVip
            )
        )
    }

    suspend fun getPaperCheckResults(callback: ((PaperCheckResultResponse) -> Unit)?): ServiceResult<PaperCheckResultResponse> {
        val response = safeApiCall(true) { userService.getPaperCheckResults() }
        if (response is ServiceResult.Success) {
            val resultResponse = response.data
            // Each entry is tagged with the list it came from; entries in result always end up
            // with a null type, whatever the server sent.
            resultResponse.result?.forEach { result ->
                result.type = null
            }
            resultResponse.easy_essay_results?.forEach { result ->
                result.type = "easy_essay"
            }
            resultResponse.free_dc_results?.forEach { result ->
                result.type = "free_duplicate_check"
            }
            callback?.invoke(resultResponse)
        }
        return response
    }

    suspend fun getPitayaCoinNum(callback: ((Int) -> Unit)?): ServiceResult<Int> {
        val response = safeApiCall(true) { userService.getPitayaCoinNum() }
        if (response is ServiceResult.Success) {
            callback?.invoke(response.data)
        }
        return response
    }

    suspend fun getUserProfile(callback: ((Any) -> Unit)?): ServiceResult<Any> {
        val response = safeApiCall(true) { userService.getPopupWindowAct() }
        if (response is ServiceResult.Success) {
            callback?.invoke(response.data)
        }
        return response
    }

    suspend fun checkPhoneBound(
        phone: String,
        callback: ((Triple<ForcePhoneType, String?, String?>) -> Unit)?
    ): ServiceResult<Triple<ForcePhoneType, String?, String?>> {
        val response = safeApiCall(true) { userService.checkPhoneBound(phone) }
        if (response is ServiceResult.Success) {
            callback?.invoke(response.data)
        }
        return response
    }

}
