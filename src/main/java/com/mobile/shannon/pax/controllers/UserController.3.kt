package com.mobile.shannon.pax.controllers

import com.mobile.shannon.base.service.Result2 as Result
import com.mobile.shannon.pax.entity.algo.AvailableWordCountResponse
import com.mobile.shannon.pax.entity.pitayaservice.UploadDocumentWithResourceCheckResponse
import com.mobile.shannon.pax.entity.user.SimpleUserItem
import com.mobile.shannon.pax.entity.user.ThirdPartyLoginResponse
import com.mobile.shannon.pax.entity.user.UserInfo
import com.mobile.shannon.pax.entity.user.UserRegisterInfo
import com.mobile.shannon.pax.entity.user.VerifySmsCodeRequest
import com.mobile.shannon.pax.login.LoginHelper
import java.io.File

/**
 * Process-wide singleton, so these fields are shared by every caller.
 */
object UserController : BasePaxRepository() {

    /**
     * 用户信息
     */
    var userInfo: UserInfo? = null

    var userRegisterInfo: UserRegisterInfo? = null

    var availableWordCount: AvailableWordCountResponse? = null

    var cachedValue: String? = null

    // 推荐的会员类型："vip" 或 "vvip"
    var lastVipType: String? = null

    /**
     * onSuccess runs only on Result.Success and onFailure on any other result. The result is
     * returned in both cases.
     */
    suspend fun uploadDocumentWithResourceCheck(size: Long, filename: String, onFailure: (() -> Unit)? = null,
        onSuccess: ((UploadDocumentWithResourceCheckResponse?) -> Unit)? = null
    ): Result<UploadDocumentWithResourceCheckResponse> {
        // printErrorMessage = true is passed so the helper reports the error text for failed
        // calls.
        val result = safeApiCall(printErrorMessage = true) { UploadDocumentCheckCoroutine(size, filename) }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        else onFailure?.invoke()
        return result
    }

    suspend fun getRecommendVip(onSuccess: ((String?) -> Unit)? = null): Result<String> {
        val result = safeApiCall {
            RecommendVipFetch()
        }
        if (result is Result.Success) {
            // Any value other than "vvip", including null, is saved as "vip", but onSuccess still
            // receives the raw server value.
            val vipType = if (result.data == "vvip") "vvip" else "vip"
            lastVipType = vipType
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun submitQuestionnaire(map: HashMap<String, Any>, onSubmitSuccess: ((Any?) -> Unit)?): Result<*> {
        val result = safeApiCall(printErrorMessage = true) {
            UserUploadQuestionnaireContinuation(map)
        }

        if (result is Result.Success) {
            onSubmitSuccess?.invoke(result.data)
        }

        return result
    }

    suspend fun uploadPaperCheckFile(file: File, onSuccess: ((Any?) -> Unit)?,
        onFailure: (() -> Unit)?): Result<*> {
        val result = safeApiCall(printErrorMessage = true) {
            WordFilePaperCheckUploader(file)
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        else {
            onFailure?.invoke()
        }
        return result
    }

    suspend fun queryAccount(account: String, onSuccess: ((Any?) -> Unit)? = null): Result<*> {
        val result = safeApiCall(printErrorMessage = true) {
            ResourceCheckFetch(account)
        }

        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }

        return result
    }

    suspend fun getStudyShareInfo(onSuccess: ((Any?) -> Unit)?): Result<*> {
        val result = safeApiCall(printErrorMessage = true) {
            UserStudyReportContinuation()
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun verifySmsCode(account: String, code: String, onFailure: (() -> Unit)? = null,
        onSuccess: ((Any?) -> Unit)? = null): Result<*> {
        // An account that looks like an email is sent as email; anything else is sent as a
        // formatted phone number.
        val verifySmsCodeRequest = if (LoginHelper.isValidEmail(account)) {
            VerifySmsCodeRequest(email = account, sms_code = code)
        }
        else {
            VerifySmsCodeRequest(phone_number = formatPhoneNumber(account), sms_code = code)
        }

        val result = safeApiCall(printErrorMessage = true) {
            VerifySmsCodeLambda(verifySmsCodeRequest)
        }

        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        else onFailure?.invoke()

        return result
    }

    suspend fun getSubscribes(userId: Long, page: Int, pageSize: Int, onSuccess: ((List<SimpleUserItem>?) -> Unit)? = null): Result<out List<SimpleUserItem>> {
        val result = safeApiCall(printErrorMessage = true) {
            SubscribesFetch(userId, page, pageSize)
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun thirdPartyLogin(accessToken: String, onSuccess: ((ThirdPartyLoginResponse) -> Unit)? = null, onBindPhone: ((ThirdPartyLoginResponse) -> Unit)? = null, onFailure: (() -> Unit)? = null): Result<*> {
        val result = safeApiCall(printErrorMessage = true) {
            WechatLoginContinuation2(accessToken)
        }

        if (result is Result.Success) {
            val response = result.data as ThirdPartyLoginResponse
            // An account that still needs a phone binding goes to onBindPhone without storing any
            // tokens.
            if (!response.need_bind_phone) {
                val token = response.token
                val refToken = response.refresh_token
                // Both the access token and the refresh token must be non-blank; otherwise this
                // counts as a failure even though the request succeeded, and nothing is stored.
                if (token == null || token.isBlank() || refToken.isNullOrBlank()) {
                    onFailure?.invoke()
                }
                else {
                    storeTokens(response.token.toString(), refToken)
                    onSuccess?.invoke(response)
                }
            }
            else onBindPhone?.invoke(response)
        } else {
            onFailure?.invoke()
        }

        return result
    }

    /**
     * Never fails. On success it returns the server's ts; otherwise it returns the local clock.
     */
    suspend fun getTimestamp(): Long {
        val result = safeApiCall(printErrorMessage = true) {
            TimestampFetch()
        }

        return if (result is Result.Success) {
            val time = result.data.ts
            time
        } else {
            // Falls back to whole seconds with milliseconds truncated, e.g. 12_345 ms becomes 12.
            System.currentTimeMillis() / 1000
        }
    }

}
