package com.mobile.shannon.pax.controllers

import com.mobile.shannon.base.service.Result2
import com.mobile.shannon.pax.entity.algo.AvailableWordCountResponse
import com.mobile.shannon.pax.entity.pay.PaxPayInfo
import com.mobile.shannon.pax.entity.user.LoginResponse
import com.mobile.shannon.pax.entity.user.ThirdPartyLoginResponse
import com.mobile.shannon.pax.entity.user.UserInfo
import com.mobile.shannon.pax.entity.user.UserRegisterInfo

/**
 * One shared instance holds the cached state for all callers. Each field stays null until its
 * matching fetch succeeds. All callbacks run after safeLaunch returns, in the calling coroutine.
 */
object UserController : BaseController() {

    var token: String? = null
    var userInfo: UserInfo?= null
    var availableWordCountResponse: AvailableWordCountResponse? = null
    var userRegisterInfo: UserRegisterInfo? = null


    suspend fun loadUserInfo(onComplete: ((TodayReadTimeUpdate) -> Unit)?) =
        safeLaunch(isRead = true) {
            val api = PaxCompRetrofit.paxCompApi
            val response = api.getTodayUserInfo()
            // Null fields from the server become 0, so the callback always gets three integers.
            TodayReadTimeUpdate(
                read_time = response.read_time ?: 0,
                words_count = response.words_count ?: 0,
                streak_day = response.streak_day ?: 0
            )
        }.also { result ->
            if(result is Result2.Success<TodayReadTimeUpdate> && onComplete != null) {
                onComplete(result.data)
            }
        }

    suspend fun fetchUserInfoForWriting(onComplete: ((UserInfo) -> Unit)?) =
        safeLaunch(isRead = false) {
            val api = PaxCompRetrofit.paxCompApi
            api.getTodayUserInfo().also {
                // userInfo is assigned inside the request block, so it changes only when the
                // response arrives. On failure the previous value stays. This is the only call
                // here made with isRead = false.
                userInfo = it
            }
        }.also { result ->
            if(result is Result2.Success<UserInfo> && onComplete != null) {
                onComplete(result.data)
            }
        }

    suspend fun fetchUserConfig(key: String, onComplete: ((String?) -> Unit)?) =
        safeLaunch(isRead = true) {
            val api = PaxCompRetrofit.paxCompApi
            val response = api.getUserConfig(mapOf("key" to key))
            response.value
        }.also { result ->
            if (result is Result2.Success<String?>) {
                // On failure the callback still runs, with null, so callers cannot tell a failed
                // request from a key that has no value.
                if (onComplete != null) {
                    onComplete(result.data)
                }
            } else if (onComplete != null) {
                onComplete(null)
            }
        }

    suspend fun fetchRegisterInfo(email: String, onComplete: ((UserRegisterInfo) -> Unit)?) =
        safeLaunch(isRead = true) {
            val api = PaxCompRetrofit.paxCompApi
            val response = api.getUserIsRegistered(mapOf("email" to email))
            response
        }.also { result ->
            if (result is Result2.Success<UserRegisterInfo>) {
                val response = result.data
                // The cached register info is replaced only on success. A failure keeps the old
                // value and skips the callback.
                userRegisterInfo = response
                if (onComplete != null) {
                    onComplete(response)
                }
            }
        }

    suspend fun thirdPartyLogin2(accessToken: String, onSuccess: ((ThirdPartyLoginResponse) -> Unit)?, onBindPhone: ((ThirdPartyLoginResponse) -> Unit)?, onFailure: (() -> Unit)?) =
        safeLaunch(isRead = true) {
            val api = PaxCompRetrofit.paxCompApi
            val thirdPartyType = ThirdPartyType.HUAWEI
            val thirdPartyLoginRequest = ThirdPartyLoginRequest(thirdPartyType, accessToken, null)
            val response = api.thirdPartyLogin("v2", thirdPartyLoginRequest)
            response
        }.also { result ->
            if (result is Result2.Success<ThirdPartyLoginResponse>) {
                val response = result.data
                // When the server asks for a phone binding, no tokens are stored and only
                // onBindPhone runs. If onBindPhone is null, no callback runs at all, not even
                // onFailure.
                if (!response.need_bind_phone) {
                    // Tokens are only stored when both are present
                    if (response.token?.isNotBlank() == true && response.refresh_token?.isNotBlank() == true) {
                        // Tokens are stored before onSuccess runs, so the callback already sees
                        // them. A response with either token blank goes to onFailure, even though
                        // the call succeeded.
                        storeTokens(response.token.toString(), response.refresh_token)
                        onSuccess?.invoke(response)
                    } else {
                        onFailure?.invoke()
                    }
                } else if (onBindPhone != null) {
                    onBindPhone(response)
                }
            } else {
                onFailure?.invoke()
            }
        }

    suspend fun checkLoginState(onFailure: (() -> Unit)?, onSuccess: ((Any?) -> Unit)?) =
        safeLaunch(isRead = true) {
            val api = PaxCompRetrofit.paxCompApi
            val userTag = PaxSpUtils.getUserTag()
            // A missing user tag is sent as an empty string rather than skipping the request.
            val response = api.isIdCheck(userTag ?: "")
            response
        }.also { result ->
            if (result is Result2.Success<IdCheckResponse>) {
                if (onSuccess != null) {
                    onSuccess(result.data)
                }
            } else if (onFailure != null) {
                onFailure()
            }
        }

    suspend fun login(type: String, account: String, code: String, sign: String, onFailure: (() -> Unit)?, onSuccess: ((LoginResponse) -> Unit)?): Result2<LoginResponse> {
        // Only "phone" accounts are reformatted before sending. Every other type goes out exactly
        // as given.
        val fixedAccount = if (type == "phone") formatPhoneNumber(account) else account
        return safeLaunch(isRead = true) {
            val api = PaxCompRetrofit.paxCompApi
            val loginRequest = LoginRequestWrapper(fixedAccount, code, sign)
            val response = api.login(loginRequest)
            response
        }.also { result ->
            if (result is Result2.Success<LoginResponse>) {
                if (onSuccess != null) {
                    onSuccess(result.data)
                }
            } else if (onFailure != null) {
                onFailure()
            }
        }
    }

    suspend fun fetchAvailableWordCount(service: String, watermark: Int, size: Int, onComplete: ((AvailableWordCountResponse) -> Unit)?) =
        safeLaunch(isRead = true) {
            val api = PaxCompRetrofit.paxCompApi
            val response = api.getAvailableWordCount(
                mapOf(
                    "service" to service,
                    "watermark" to watermark.toString(),
                    "size" to size.toString()
                )
            )
            // The cache is set only after the request returns. A failed call leaves the previous
            // response in place.
            availableWordCountResponse = response
            response
        }.also { result ->
            if (result is Result2.Success<AvailableWordCountResponse> && onComplete != null) {
                onComplete(result.data)
            }
        }

    suspend fun purchaseAlgorithmService(version: String, productId: String, order: String, orderId: String, algorithmId: Int, onFailure: (() -> Unit)?, onSuccess: ((PaxPayInfo) -> Unit)?): Result2<PaxPayInfo> =
        safeLaunch(isRead = true) {
            val api = PaxCompRetrofit.paxCompApi
            val algorithmRequest = AlgorithmRequest(order, orderId, algorithmId, version, productId)
            val response = api.purchaseAlgorithmService(algorithmRequest)
            response
        }.also { result ->
            if (result is Result2.Success<PaxPayInfo>) {
                if (onSuccess != null) {
                    onSuccess(result.data)
                }
            } else if (onFailure != null) {
                onFailure()
            }
        }

    suspend fun phoneLogin(account: String, code: String, onSuccess: ((ThirdPartyLoginResponse) -> Unit)?, onBindPhone: ((ThirdPartyLoginResponse) -> Unit)?, onFailure: (() -> Unit)?) =
        safeLaunch(isRead = true) {
            val api = PaxCompRetrofit.paxCompApi
            val thirdPartyType = ThirdPartyType.PHONE
            // For phone login the verification code goes in the access-token slot and the account
            // in the third slot. The Huawei login passes null there.
            val thirdPartyLoginRequest = ThirdPartyLoginRequest(thirdPartyType, code, account)
            val response = api.thirdPartyLogin("v2", thirdPartyLoginRequest)
            response
        }.also { result ->
            if (result is Result2.Success<ThirdPartyLoginResponse>) {
                val response = result.data
                // Same branching as thirdPartyLogin2: the bind-phone case stores no tokens and
                // never reaches onFailure.
                if (!response.need_bind_phone) {
                    // Tokens are only stored when both are present
                    if (response.token?.isNotBlank() == true && response.refresh_token?.isNotBlank() == true) {
                        storeTokens(response.token.toString(), response.refresh_token)
                        onSuccess?.invoke(response)
                    } else {
                        onFailure?.invoke()
                    }
                } else if (onBindPhone != null) {
                    onBindPhone(response)
                }
            } else {
                onFailure?.invoke()
            }
        }

    suspend fun loadNotifications(onComplete: ((NotificationResponse) -> Unit)?) =
        safeLaunch(isRead = true) {
            val api = PaxCompRetrofit.paxCompApi
            val response = api.getNotificationNumInfo()
            response
        }.also { result ->
            if (result is Result2.Success<NotificationResponse> && onComplete != null) {
                onComplete(result.data)
            }
        }

}
