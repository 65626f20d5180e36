/*
 * Holds the signed-in account's session and cached profile in one process-wide object, and wraps
 * each account-related server call. The access token is kept in memory and, with the refresh token
 * and the profile JSON, in the "pax_user" shared preferences. Most suspend methods run their
 * request through safeApiCall; on Result.Success they edit the cached userInfo, persist it with
 * refreshUserInfo and post a UserInfoUpdateEvent, and only then call the caller's callback.
 * Signing in goes through storeTokens, which drops the cached profile and lets updateLocalToken
 * fetch a fresh one in the background. Verify-code requests first fetch a key and sign the send
 * request with computeSignature.
 */
package com.mobile.shannon.pax.controllers

import android.content.Context
import app.api.ApiService
import com.google.gson.Gson
import com.mobile.shannon.base.service.Result
import app.api.PaxApiClient
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.entity.algo.AvailableWordCountResponse
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import com.mobile.shannon.pax.entity.user.RegisterDaysResponse
import com.mobile.shannon.pax.entity.user.UserInfo
import com.mobile.shannon.pax.entity.notification.PopActResponse
import com.mobile.shannon.pax.entity.user.UserRegisterInfo
import com.mobile.shannon.pax.floatball.FloatWindowManager
import com.mobile.shannon.pax.login.LoginHelper
import com.mobile.shannon.base.BaseLayerDelegate
import java.security.MessageDigest
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import android.util.Log
import com.mobile.shannon.base.service.ResponseThrowable
import com.mobile.shannon.base.service.Result as ServiceResult
import com.mobile.shannon.pax.entity.dictionary.WordInfo
import com.mobile.shannon.pax.entity.event.CloseHeadNotificationEvent
import com.mobile.shannon.pax.entity.event.WordLearnTimeUpdateEvent
import com.mobile.shannon.pax.entity.pay.PaxPayInfo
import com.mobile.shannon.pax.entity.pitayaservice.AddShopOrderResponse
import com.mobile.shannon.pax.entity.pitayaservice.ExpertReviewPriceResponse
import com.mobile.shannon.pax.entity.pitayaservice.ExpertReviewSpec
import com.mobile.shannon.pax.entity.pitayaservice.ExpertReviewType
import com.mobile.shannon.pax.entity.pitayaservice.RecommendProduct
import com.mobile.shannon.pax.entity.pitayaservice.ResourceCheckInfo
import com.mobile.shannon.pax.entity.user.ThirdPartyVerifyCodeResponse
import com.mobile.shannon.pax.entity.pitayaservice.SubmitDuplicateCheckingRequest
import com.mobile.shannon.pax.entity.pitayaservice.PaperCheckResultResponse
import com.mobile.shannon.pax.entity.pitayaservice.UploadDocumentWithResourceCheckResponse
import com.mobile.shannon.pax.entity.sys.CheckNewNotificationResponse
import com.mobile.shannon.pax.entity.user.LoginResponse
import com.mobile.shannon.pax.entity.user.SendSmsResponse
import com.mobile.shannon.pax.entity.user.SimpleUserItem
import com.mobile.shannon.pax.entity.user.ThirdPartyBindAccountResponse
import com.mobile.shannon.pax.entity.user.ThirdPartyLoginResponse
import com.mobile.shannon.pax.entity.user.VerifySmsCodeRequest
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import com.mobile.shannon.pax.entity.user.LoginRequest
import com.mobile.shannon.pax.entity.user.SendEmailRequest
import com.mobile.shannon.pax.entity.user.SendSmsRequest
import com.mobile.shannon.pax.entity.user.ThirdPartyBindAccountRequest
import com.mobile.shannon.pax.entity.user.ThirdPartyLoginRequest
import com.mobile.shannon.pax.entity.user.ThirdPartyVerifyCodeRequest
import com.mobile.shannon.pax.entity.user.UnbindRequest
import com.mobile.shannon.pax.entity.user.IDCheckRequest
import com.mobile.shannon.pax.entity.user.IDCheckResponse
import com.mobile.shannon.pax.entity.notification.NotificationNumInfo
import com.mobile.shannon.pax.entity.notification.SystemNotification
import com.mobile.shannon.pax.entity.user.QQLoginRequest
import com.mobile.shannon.pax.entity.user.WechatLoginRequest

object UserController : BaseController() {

    // 缓存用户信息实体类
    var userInfo: UserInfo? = null

    /**
     * Filled by fetchRegisterInfo with the last checkRegistered answer and read back through
     * getUserRegisterInfo.
     */
    var userRegisterInfo: UserRegisterInfo? = null

    var availableWordCountResponse: AvailableWordCountResponse? = null

    /**
     * Set by logout only while it holds no label, so the first label given since the last
     * clearCachedLabel is the one kept; clearCachedLabel resets it to null.
     */
    @JvmStatic
    var cachedLabel: String? = null

    // 用户接口服务
    val service by lazy {
        // Built once, on first use; userService and lazyHelper.value both resolve to this same
        // instance.
        PaxApiClient.createService(ApiService::class.java)
    }

    /**
     * In-memory copy of the stored USER_TOKEN, where an empty string means no session. The setter
     * is private, so outside code can only read it; inside, it changes through updateLocalToken,
     * logout and the reload in getToken2.
     */
    @JvmStatic
    var token: String = ""
        private set

    // 推荐的会员类型："vip" 或 "vvip"
    @JvmStatic
    var lastVipType: String? = null
        /**
         * Starts from the per-user USER_LAST_VIP_ key in the init block and is later replaced in
         * memory by getRecommendVip, which reduces every answer to "vip" or "vvip".
         */
        private set

    /**
     * Getter alias of service, so every read returns the same lazily built instance.
     */
    private val userService get() = service

    var availableWordCount: AvailableWordCountResponse? = null

    var cachedValue: String? = null

    var userId: String? = null

    /**
     * A second Lazy wrapping service; its value is the same object that service returns.
     */
    private val lazyHelper = lazy { service }

    /**
     * Runs once, on the first access to UserController, so the stored token is back in memory and
     * isLoggedIn answers correctly right after a process restart.
     */
    init {
        SharedPrefsManager.initUserPrefs()
        token = SharedPrefsManager.sharedPreferences.getString("USER_TOKEN", "") ?: ""

        SharedPrefsManager.initUserPrefs()
        // userInfo is still null while this runs, so the user id is taken from the stored
        // USER_INFO; with no stored user the key read is "USER_LAST_VIP_-1", defaulting to "vip".
        val cachedInfo = SharedPrefsManager.sharedPreferences.getString("USER_INFO", "")
        val cachedUserId = if (cachedInfo.isNullOrBlank()) -1L
            else Gson().fromJson(cachedInfo, UserInfo::class.java)?.id ?: -1L
        lastVipType =
            SharedPrefsManager.sharedPreferences.getString("USER_LAST_VIP_" + cachedUserId, "vip")
    }

    /**
     * The selected country's dialling code is prefixed unless the number already starts with "+".
     * For example, "13800000000" with code 86 becomes "+8613800000000", while "+8613800000000", or
     * any number when the code is 0, comes back unchanged.
     */
    @JvmStatic
    fun formatPhoneNumber(phoneNumber: String): String {
        var tempNumber = phoneNumber
        // 号码不以 "+" 开头时，补上当前选择的国家区号
        if (!tempNumber.startsWith("+") && LoginHelper.currentCountry?.code != 0) {
            tempNumber = "+" + LoginHelper.currentCountry?.code + tempNumber
        }
        return tempNumber
    }

    /**
     * A null refresh token is ignored and leaves the stored one in place; any other value, empty
     * included, is written under USER_REFRESH_TOKEN in the pax_user file.
     */
    @JvmStatic
    fun saveRefreshToken(refreshToken: String?) {
        refreshToken ?: return
        // 切换到 pax_user 偏好文件
        if (SharedPrefsManager.prefsName != "pax_user") {
            // SharedPrefsManager holds one preferences object and editor for the whole app. When a
            // different file is active, both are re-pointed at pax_user so the read or write below
            // lands in the user file, and the switch stays in effect for later callers too.
            val sharedPreferences =
                BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.prefsName = "pax_user"
        }
        SharedPrefsManager.putAndApply(refreshToken, "USER_REFRESH_TOKEN")
        // 切换到 pax_user 偏好文件
        if (SharedPrefsManager.prefsName != "pax_user") {
            val sharedPreferences =
                BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.prefsName = "pax_user"
        }
        SharedPrefsManager.putAndApply(refreshToken, "USER_REFRESH_TOKEN")
    }

    /**
     * Null is ignored. An empty string clears the session in memory and in storage without
     * fetching anything. A non-blank token also launches an unscoped coroutine that refreshes the
     * profile through updateCurrentUserInfo, so userInfo fills in some time after this returns,
     * not before.
     */
    @JvmStatic
    fun updateLocalToken(newToken: String?) {
        newToken ?: return
        token = newToken
        // 切换到 pax_user 偏好文件
        if (SharedPrefsManager.prefsName != "pax_user") {
            val sharedPreferences =
                BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.prefsName = "pax_user"
        }
        SharedPrefsManager.putAndApply(newToken, "USER_TOKEN")
        if (newToken.isNotBlank()) {
            GlobalScope.launch {
                updateCurrentUserInfo(false, null)
            }
        }
    }

    /**
     * Starts a new session. The cached profile is dropped first, in memory and under USER_INFO, so
     * the refresh that updateLocalToken launches finds no earlier user id. It therefore treats the
     * account as new and triggers the full PaxDocController sync. A null refresh token is stored
     * as an empty string.
     */
    @JvmStatic
    fun storeTokens(newToken: String, refreshToken: String?) {
        userInfo = null
        SharedPrefsManager.initUserPrefs()
        SharedPrefsManager.putAndCommit("", "USER_INFO")
        updateLocalToken(newToken)
        SharedPrefsManager.initUserPrefs()
        SharedPrefsManager.putAndCommit(
            refreshToken ?: "",
            "USER_REFRESH_TOKEN"
        )
    }

    /**
     * Read from storage on every call, with no in-memory copy; a missing key gives an empty
     * string.
     */
    @JvmStatic
    fun getRefreshToken(): String {
        // 切换到 pax_user 偏好文件
        if (SharedPrefsManager.prefsName != "pax_user") {
            val sharedPreferences =
                BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.prefsName = "pax_user"
        }
        return SharedPrefsManager.sharedPreferences.getString(
            "USER_REFRESH_TOKEN",
            ""
        ) ?: ""
    }

    /**
     * Ends the session: the token, the refresh token and the stored profile are emptied, the float
     * window is closed and the application clears its user state. Because storeTokens is given an
     * empty token, updateLocalToken launches no profile refresh.
     */
    @JvmStatic
    fun logout(label: String?) {
        token = ""
        storeTokens("", "")
        // 切换到 pax_user 偏好文件
        if (SharedPrefsManager.prefsName != "pax_user") {
            val sharedPreferences =
                BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.prefsName = "pax_user"
        }
        SharedPrefsManager.putAndApply("", "USER_INFO")
        FloatWindowManager.exit()
        if (cachedLabel.isNullOrBlank()) {
            cachedLabel = label
        }
        PaxApplication.getInstance().clearUserState()
    }

    /**
     * True when a token is held in memory or can be reloaded from USER_TOKEN; the token itself is
     * not checked with the server here.
     */
    @JvmStatic
    fun isLoggedIn(): Boolean {
            return getToken2().isNotBlank()
        }

    /**
     * Looks only at the cached profile: with no userInfo or no vipInfo the answer is false, and a
     * vipWeight of 0 also counts as not a member.
     */
    @JvmStatic
    fun isVip(): Boolean = userInfo?.vipInfo != null && userInfo?.vipInfo?.vipWeight()!! > 0

    /**
     * Persists the cached profile as JSON under USER_INFO. When the account holds a paid tier,
     * that tier is also written under "USER_LAST_VIP_" plus the user id. Blank and "free" tiers
     * are never written, so after a membership lapses the key keeps the last paid tier; for
     * example, "vvip" stays under USER_LAST_VIP_42 for user 42. Callers edit userInfo first and
     * then call this.
     */
    @JvmStatic
    fun refreshUserInfo() {
        SharedPrefsManager.initUserPrefs()
        SharedPrefsManager.putAndApply(Gson().toJson(userInfo), "USER_INFO")
        if (!userInfo?.vipInfo?.vipType.isNullOrBlank() && userInfo?.vipInfo?.vipType != "free") {
            SharedPrefsManager.initUserPrefs()
            SharedPrefsManager.putAndApply(userInfo?.vipInfo?.vipType, "USER_LAST_VIP_" + getUserId())
        }
    }

    /**
     * -1 stands for no cached profile, the same fallback the init block uses when it builds the
     * USER_LAST_VIP_ key.
     */
    @JvmStatic
    fun getUserId(): Long {
        return userInfo?.id ?: -1
    }

    // 以首字符数值对 5 取余作为截取起点，对拼接串剩余部分做 MD5
    @JvmStatic
    fun computeSignature(part1: String?, part2: String?, number: Long?, part3: String?): String {
        // The four parts are joined as text, so a null part appears as the word "null" and the
        // number is written in decimal. The first character of part1 then decides how many leading
        // characters are skipped before hashing.
        val temp = "${part1}${part2}${number}${part3}"

        var tempA = "0"
        // A digit gives its own value. Any other character gives its code minus 48; for example,
        // 'a' is 97 - 48 = 49, so 49 % 5 = 4 characters are skipped. A null or empty part1 keeps
        // "0", because first() throws on an empty string and both catches leave tempA alone, so
        // nothing is skipped.
        try { if (part1 != null) tempA = part1.first().digitToInt().toString() }
        catch (e: Throwable) { try { if (part1 != null) tempA = ("${part1.first().code - 48}") } catch (e: Throwable) {} }
        var e = tempA.toIntOrNull() ?: 0
        // Kotlin's % keeps the sign of the left operand. '-' gives 45 - 48 = -3, which stays -3
        // and takes the whole-string branch below, while '+' gives 43 - 48 = -5, whose remainder 0
        // also keeps the whole string.
        e %= 5

        var it = if (e < 0) temp else temp.substring(e)
        it = if (it.isNullOrBlank())
            ""
        else {
            // The MD5 digest of the remaining text is written as 32 lowercase hex characters, two
            // per byte.
            val md = MessageDigest.getInstance("MD5")
            val digest = md.digest(it.toByteArray())

            val sb = StringBuilder(2 * digest.size)
            for (byte in digest) {
                // Integer.toHexString gives eight characters for a negative byte, such as
                // "ffffff9c", and a single digit for a small one. Prefixing a zero and keeping the
                // last two characters brings every byte to exactly two, e.g. 0x0a becomes "0a" and
                // the negative example becomes "9c".
                var hex = Integer.toHexString(byte.toInt())
                if (byte < 16) hex = "0$hex"
                sb.append(hex.substring(hex.length - 2))
            }
            sb.toString()
        }
        return it
    }

    @JvmStatic
    fun getToken2(): String {
        // Storage is read again only while the in-memory token is blank. After logout the stored
        // token is also empty, so each call rereads it and still returns an empty string.
        if (token.isBlank()) {
            // 切换到 pax_user 偏好文件
            if (SharedPrefsManager.prefsName != "pax_user") {
                val sharedPreferences =
                    BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                SharedPrefsManager.sharedPreferences = sharedPreferences
                SharedPrefsManager.editor = sharedPreferences.edit()
                SharedPrefsManager.prefsName = "pax_user"
            }
            token = SharedPrefsManager.sharedPreferences.getString("USER_TOKEN", "") ?: ""
        }
        return token
    }

    /**
     * The callback runs only on success, and the raw Result goes back to the caller either way;
     * most wrappers below follow this pattern.
     */
    suspend fun getMyRegisterDays(getRegisterDays: ((RegisterDaysResponse) -> Unit)? = null): Result<RegisterDaysResponse> {
        val result = safeApiCall(true) { service.getRegisterDays() }
        if (result is Result.Success && getRegisterDays != null) {
            getRegisterDays(result.data)
        }
        return result
    }

    suspend fun unbindPhone(onSuccess: (() -> Unit)? = null): Result<BasicResponse> {
        val result = safeApiCall(true) { service.unbindAccount(UnbindRequest("phone")) }
        // The cached profile is changed, persisted and announced with a UserInfoUpdateEvent before
        // onSuccess runs, so listeners already see the new state when the caller continues.
        if (result is Result.Success) {
            userInfo?.phone = null
            refreshUserInfo()
            EventBus.getDefault().post(UserInfoUpdateEvent())
            onSuccess?.invoke()
        }
        return result
    }

    suspend fun getMyServiceOrders(type: String, callback: ((Any) -> Unit)?): ServiceResult<Any> {
        // Only the first 100 orders of the given type, starting at index 0, are requested; there
        // is no further paging.
        val response = safeApiCall(true) { userService.getServiceOrders(type, 0, 100) }
        if (response is ServiceResult.Success) {
            callback?.invoke(response.data)
        }
        return response
    }

    suspend fun unbindQq(callback: (() -> Unit)?): ServiceResult<Any> {
        val response = safeApiCall(true) { userService.unbindAccount(UnbindRequest("qq")) }
        // Both the QQ name and the union-id flag are cleared, so the cached profile no longer
        // shows QQ as bound.
        if (response is ServiceResult.Success) {
            userInfo?.qqName = null
            userInfo?.qqUnionIdExist = false
            refreshUserInfo()
            EventBus.getDefault().post(UserInfoUpdateEvent())
            callback?.invoke()
        }
        return response
    }

    suspend fun getUserStats(callback: ((Any) -> Unit)?): ServiceResult<Any> {
        // Calls getCheckInData; the callback receives its data untyped.
        val response = safeApiCall(true) { userService.getCheckInData() }
        if (response is ServiceResult.Success) {
            callback?.invoke(response.data)
        }
        return response
    }

    suspend fun unbindWechat(callback: (() -> Unit)?): ServiceResult<Any> {
        val response = safeApiCall(true) { userService.unbindAccount(UnbindRequest("wechat")) }
        // The same steps as unbindQq, applied to the WeChat name and union-id flag.
        if (response is ServiceResult.Success) {
            userInfo?.wechatName = null
            userInfo?.wechatUnionIdExist = false
            refreshUserInfo()
            EventBus.getDefault().post(UserInfoUpdateEvent())
            callback?.invoke()
        }
        return response
    }

    suspend fun getNewFans(
        startIdx: Int,
        count: Int,
        callback: ((List<SimpleUserItem>) -> Unit)?
    ): ServiceResult<List<SimpleUserItem>> {
        // startIdx and count are sent to getNewFansList unchanged.
        val response = safeApiCall(true) { userService.getNewFansList(startIdx, count) }
        if (response is ServiceResult.Success) {
            callback?.invoke(response.data)
        }
        return response
    }

    /**
     * Fetches the profile and replaces userInfo with it. Any failure returns early, leaving the
     * cached profile untouched and no event posted. Both flags compare the fetched profile with
     * the one held before, so they must be computed before userInfo is reassigned.
     */
    suspend fun updateCurrentUserInfo(showLoading: Boolean, callback: ((UserInfo) -> Unit)?) {
        val response = safeApiCall(showLoading) { userService.getUserInfo() }
        if (response !is ServiceResult.Success) return
        val data = response.data
        var isList = false // true表示可以进入数据同步
        // A first load with no cached id and a switch to another account both count as a new user;
        // for example, cached id 7 and fetched id 9 sets isList.
        if (userInfo?.id == null || userInfo?.id != data.id)
            isList = true
        var isVip = false // true表示vip不同，需要刷新vip信息
        // Any change in vipType sets isVip, including null to a value on the first load after
        // storeTokens has emptied userInfo.
        if (data.vipInfo?.vipType != userInfo?.vipInfo?.vipType)
            isVip = true
        userInfo = data
        refreshUserInfo()
        // The vocabulary info is refreshed on every successful load, not only for a new user.
        WordBookController.updateMyVocabularyInfo(null)
        if (isList) {
            // Only a new or different account starts the full document sync.
            PaxDocController.syncAll(null) { }
        }
        callback?.invoke(data)

        // Posted after the callback, carrying both flags so each listener can choose whether to
        // reload its lists or its membership views.
        EventBus.getDefault().post(
            UserInfoUpdateEvent(
                isList,
                isVip
            )
        )
    }

    /**
     * updateCurrentUserInfo with false for the loading flag; fetchUserInfo and initUserData do
     * exactly the same.
     */
    suspend fun fetchDefaultInfo(callback: ((UserInfo) -> Unit)?) = updateCurrentUserInfo(false, callback)

    /**
     * Forwards to reportDailyTaskComplete without a callback.
     */
    suspend fun reportDailyTask(type: String, extras: Map<String, String>? = null) = reportDailyTaskComplete(type, extras)

    suspend fun getPaperCheckResults(callback: ((PaperCheckResultResponse) -> Unit)?): ServiceResult<PaperCheckResultResponse> {
        // Only the first 100 records of all kinds are requested. The response carries three lists,
        // and each item is tagged with its origin (null for the main list) so a screen that merges
        // them can tell them apart.
        val response = safeApiCall(true) { userService.getPaperReportList("all", 0, 100) }
        if (response is ServiceResult.Success) {
            val resultResponse = response.data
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
        // The callback gets the coin count as an Int.
        val response = safeApiCall(true) { userService.getPcoinNum() }
        if (response is ServiceResult.Success) {
            callback?.invoke(response.data)
        }
        return response
    }

    suspend fun getUserProfile(callback: ((Any) -> Unit)?): ServiceResult<Any> {
        // Calls getActiveDetail, the same endpoint queryHomePopAct uses.
        val response = safeApiCall(true) { userService.getActiveDetail() }
        if (response is ServiceResult.Success) {
            callback?.invoke(response.data)
        }
        return response
    }

    suspend fun checkPhoneBound(
        phone: String,
        callback: ((MutableList<RecommendProduct>) -> Unit)?
    ): ServiceResult<MutableList<RecommendProduct>> {
        // The phone argument is passed to getRecommendProducts, and the returned list is copied
        // into a MutableList for the callback.
        val response = safeApiCall(true) { userService.getRecommendProducts(phone).toMutableList() }
        if (response is ServiceResult.Success) {
            callback?.invoke(response.data)
        }
        return response
    }

    suspend fun uploadDocumentWithResourceCheck(size: Long, filename: String?, onFailure: (() -> Unit)? = null,
        onSuccess: ((UploadDocumentWithResourceCheckResponse) -> Unit)? = null
    ): Result<UploadDocumentWithResourceCheckResponse> {
        // Exactly one callback runs: onSuccess on Result.Success, onFailure on any other result.
        val result = safeApiCall(true) { uploadDocumentCheckCoroutine(size, filename) }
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
            // lastVipType becomes "vvip" only for that exact answer and "vip" for every other one,
            // an empty string included, while onSuccess still receives the server text as it came.
            // The value is not saved to preferences here.
            val vipType = if (result.data == "vvip") "vvip" else "vip"
            lastVipType = vipType
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun submitQuestionnaire(map: Map<Int, String>, onSubmitSuccess: ((Any?) -> Unit)?): Result<*> {
        val result = safeApiCall(true) {
            // The map goes to uploadUserQuestionnaire as given, and the callback receives its
            // untyped data.
            uploadUserQuestionnaire(map)
        }

        if (result is Result.Success) {
            onSubmitSuccess?.invoke(result.data)
        }

        return result
    }

    suspend fun uploadPaperCheckFile(file: File, onSuccess: ((UploadDocumentWithResourceCheckResponse) -> Unit)?,
        onFailure: (() -> Unit)?): Result<UploadDocumentWithResourceCheckResponse> {
        // The same success and failure split as uploadDocumentWithResourceCheck, for a file sent
        // through uploadWordFileToPaperCheck.
        val result = safeApiCall(true) {
            uploadWordFileToPaperCheck(file)
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        else {
            onFailure?.invoke()
        }
        return result
    }

    suspend fun queryAccount(account: String, onSuccess: ((List<ResourceCheckInfo>) -> Unit)? = null): Result<List<ResourceCheckInfo>> {
        val result = safeApiCall(true) {
            // ResourceCheckFetch is built with the account and then invoked; the list it yields
            // goes to onSuccess.
            ResourceCheckFetch(account)()
        }

        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }

        return result
    }

    suspend fun getStudyShareInfo(onSuccess: ((Any?) -> Unit)?): Result<*> {
        val result = safeApiCall(true) {
            getStudyReport()
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun verifySmsCode(account: String, code: String, onFailure: (() -> Unit)? = null,
        onSuccess: ((Any?) -> Unit)? = null): Result<*> {
        // An account that LoginHelper accepts as an email is sent in the email field as typed.
        // Anything else is treated as a phone number and gets the country prefix from
        // formatPhoneNumber.
        val verifySmsCodeRequest = if (LoginHelper.isValidEmail(account)) {
            VerifySmsCodeRequest(email = account, verifyCode = code)
        }
        else {
            VerifySmsCodeRequest(phone = formatPhoneNumber(account), verifyCode = code)
        }

        val result = safeApiCall(true) {
            // This resolves to the one-argument verifySmsCode that takes a VerifySmsCodeRequest,
            // not to this method, because this method's first parameter is a String.
            verifySmsCode(verifySmsCodeRequest)
        }

        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        else onFailure?.invoke()

        return result
    }

    suspend fun getSubscribes(userId: Long, page: Int, pageSize: Int, onSuccess: ((List<SimpleUserItem>?) -> Unit)? = null): Result<out List<SimpleUserItem>> {
        val result = safeApiCall(true) {
            // userId, page and pageSize go to SubscribesFetch unchanged.
            SubscribesFetch(userId, page, pageSize)
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    /**
     * WeChat sign-in, sending the code with login_tag "wechat". When the server asks for a phone
     * binding, no tokens are stored and onBindPhone receives the response. Otherwise tokens are
     * stored only if both are non-blank, and a missing one reports onFailure even though the
     * request itself succeeded.
     */
    suspend fun thirdPartyLogin(accessToken: String, onSuccess: ((ThirdPartyLoginResponse) -> Unit)? = null, onBindPhone: ((ThirdPartyLoginResponse) -> Unit)? = null, onFailure: (() -> Unit)? = null): Result<*> {
        val result = safeApiCall(true) {
            service.thirdPartyLogin(ThirdPartyLoginRequest(login_tag = "wechat", code = accessToken))
        }

        if (result is Result.Success) {
            val response = result.data
            if (!response.need_bind_phone) {
                val token = response.token
                val refToken = response.refresh_token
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
     * Server time. When the request fails, the device clock is used instead, in whole seconds, so
     * callers get a value either way.
     */
    suspend fun getTimestamp(): Long {
        val result = safeApiCall(true) {
            TimestampFetch()
        }

        return if (result is Result.Success) {
            val time = result.data.ts
            time
        } else {
            System.currentTimeMillis() / 1000
        }
    }

    /**
     * Today's duration for the "read" daily task; only a success reaches onComplete.
     */
    suspend fun loadUserInfo(onComplete: ((Long) -> Unit)?) =
        safeApiCall(true) {
            val api = service
            api.getDailyTaskDuration("read")
        }.also { result ->
            if(result is Result.Success<Long> && onComplete != null) {
                onComplete(result.data)
            }
        }

    /**
     * The same as loadUserInfo for the "write" task, but with false passed to safeApiCall.
     */
    suspend fun fetchUserInfoForWriting(onComplete: ((Long) -> Unit)?) =
        safeApiCall(false) {
            val api = service
            api.getDailyTaskDuration("write")
        }.also { result ->
            if(result is Result.Success<Long> && onComplete != null) {
                onComplete(result.data)
            }
        }

    /**
     * Unlike most wrappers, onComplete also runs on failure, with null, so a caller is told about
     * a failed read too.
     */
    suspend fun fetchUserConfig(key: String, onComplete: ((String?) -> Unit)?) =
        safeApiCall(true) {
            val api = service
            val response = api.getUserConfig(key)
            response
        }.also { result ->
            if (result is Result.Success<String>) {
                if (onComplete != null) {
                    onComplete(result.data)
                }
            } else if (onComplete != null) {
                onComplete(null)
            }
        }

    /**
     * The answer is also cached in userRegisterInfo before onComplete runs.
     */
    suspend fun fetchRegisterInfo(email: String, onComplete: ((UserRegisterInfo) -> Unit)?) =
        safeApiCall(true) {
            val api = service
            val response = api.checkRegistered(email)
            response
        }.also { result ->
            if (result is Result.Success<UserRegisterInfo>) {
                val response = result.data
                userRegisterInfo = response
                if (onComplete != null) {
                    onComplete(response)
                }
            }
        }

    /**
     * Huawei sign-in with login_tag "huawei", with the same token and bind-phone handling as
     * thirdPartyLogin. When onBindPhone is null, a bind-phone answer calls nothing.
     */
    suspend fun thirdPartyLogin2(accessToken: String, onSuccess: ((ThirdPartyLoginResponse) -> Unit)?, onBindPhone: ((ThirdPartyLoginResponse) -> Unit)?, onFailure: (() -> Unit)?) =
        safeApiCall(true) {
            val api = service
            val thirdPartyLoginRequest = ThirdPartyLoginRequest(login_tag = "huawei", code = accessToken)
            val response = api.thirdPartyLogin(thirdPartyLoginRequest)
            response
        }.also { result ->
            if (result is Result.Success<ThirdPartyLoginResponse>) {
                val response = result.data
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

    /**
     * Calls getIdCheck: onSuccess gets the IDCheckResponse, and onFailure runs on any other
     * result.
     */
    suspend fun checkLoginState(onFailure: (() -> Unit)?, onSuccess: ((Any?) -> Unit)?) =
        safeApiCall(true) {
            val api = service
            val response = api.getIdCheck()
            response
        }.also { result ->
            if (result is Result.Success<IDCheckResponse>) {
                if (onSuccess != null) {
                    onSuccess(result.data)
                }
            } else if (onFailure != null) {
                onFailure()
            }
        }

    suspend fun login(loginType: String, email: String, verifyCode: String?, password: String?, errorHandler: (() -> Unit)?, handler: ((LoginResponse) -> Unit)?): Result<LoginResponse> {
        // Only the "phone" login type gets the country prefix; the other types send the account as
        // typed.
        val fixedAccount = if (loginType == "phone") formatPhoneNumber(email) else email
        return safeApiCall(true) {
            val api = service
            val loginRequest = LoginRequest(fixedAccount, verifyCode, password, loginType)
            val response = api.login(loginRequest)
            response
        }.also { result ->
            if (result is Result.Success<LoginResponse>) {
                // The session starts here, as with the code check and the third-party sign-ins.
                storeTokens(result.data.token, result.data.refreshToken)
                if (handler != null) {
                    handler(result.data)
                }
            } else if (errorHandler != null) {
                errorHandler()
            }
        }
    }

    /** The password screen's name for login. */
    suspend fun submitPassword(loginType: String, account: String, verifyCode: String?, password: String?,
                               errorHandler: (() -> Unit)?, handler: ((LoginResponse) -> Unit)?) =
        login(loginType, account, verifyCode, password, errorHandler, handler)

    /**
     * Requests one page of notices from getNoticeList at offset and limit, with 0 as the first
     * argument and the given key.
     */
    suspend fun fetchAvailableWordCount(userQueryMessageKey: String, offset: Int, limit: Int, onComplete: ((List<SystemNotification>) -> Unit)?) =
        safeApiCall(true) {
            val api = service
            val response = api.getNoticeList(0, userQueryMessageKey, offset, limit)
            response
        }.also { result ->
            if (result is Result.Success<List<SystemNotification>> && onComplete != null) {
                onComplete(result.data)
            }
        }

    suspend fun purchaseAlgorithmService(version: String, productId: String?, order: String, orderId: String, algorithmId: Int, onFailure: (() -> Unit)?, onSuccess: ((PaxPayInfo) -> Unit)?): Result<PaxPayInfo> =
        safeApiCall(true) {
            val api = service
            // The request body is a flat string map: a null productId becomes an empty string, and
            // algorithmId is sent as decimal text, e.g. 12 becomes "12".
            val algorithmRequest = mapOf("pay_method" to version, "algorithm_type" to productId.orEmpty(), "original_doc_id" to order,
                "order_id" to orderId, "specification_id" to algorithmId.toString())
            val response = api.purchaseAlgorithm(algorithmRequest)
            response
        }.also { result ->
            if (result is Result.Success<PaxPayInfo>) {
                if (onSuccess != null) {
                    onSuccess(result.data)
                }
            } else if (onFailure != null) {
                onFailure()
            }
        }

    /**
     * Sends login_tag "qq" with account as open_id and code as access_token; the token and
     * bind-phone handling match thirdPartyLogin2.
     */
    suspend fun phoneLogin(account: String, code: String, onSuccess: ((ThirdPartyLoginResponse) -> Unit)?, onBindPhone: ((ThirdPartyLoginResponse) -> Unit)?, onFailure: (() -> Unit)?) =
        safeApiCall(true) {
            val api = service
            val thirdPartyLoginRequest = ThirdPartyLoginRequest(login_tag = "qq", open_id = account, access_token = code)
            val response = api.thirdPartyLogin(thirdPartyLoginRequest)
            response
        }.also { result ->
            if (result is Result.Success<ThirdPartyLoginResponse>) {
                val response = result.data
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

    /**
     * Unread notice counts from getNoticeTotal; only a success reaches onComplete.
     */
    suspend fun loadNotifications(onComplete: ((NotificationNumInfo) -> Unit)?) =
        safeApiCall(true) {
            val api = service
            val response = api.getNoticeTotal()
            response
        }.also { result ->
            if (result is Result.Success<NotificationNumInfo> && onComplete != null) {
                onComplete(result.data)
            }
        }

    /**
     * Fetches the profile of the user with id uid and passes it on; the cached userInfo is not
     * touched.
     */
    suspend fun fetchLongValue(uid: Long, onUserInfoLoadedCallback: ((UserInfo) -> Unit)? = null): Result<UserInfo> {
        return safeApiCall(true) {
            fetchUserInfo(uid)
        }.also {
            if (it is Result.Success) {
                onUserInfoLoadedCallback?.invoke(it.data)
            }
        }
    }

    suspend fun readNotification(id: Long?, callback: ((BasicResponse) -> Unit)? = null): Result<BasicResponse> {
        return safeApiCall(true) {
            readNotificationCoroutine(id)
        }.also {
            if (it is Result.Success) {
                callback?.invoke(it.data)
                // After success, a second, unscoped coroutine runs
                // readNotificationResultCoroutine, and this method returns without waiting for it.
                GlobalScope.launch {
                    readNotificationResultCoroutine()
                }
            }
        }
    }

    suspend fun syncLearnTime(learnTime: Long, callback: ((Any?) -> Unit)? = null): Result<Any?> {
        return safeApiCall(true) {
            // RemoveNotificationFetch is built with learnTime and then invoked.
            RemoveNotificationFetch(learnTime)()
        }.also {
            if (it is Result.Success) {
                callback?.invoke(it.data)
            }
        }
    }

    suspend fun uploadLearnRecords(wordCount: Int, learnRecords: ArrayList<Any?>, callback: (() -> Unit)? = null): Result<Any?> {
        return safeApiCall(true) {
            // Only File entries of learnRecords are kept and other items are dropped; wordCount is
            // passed as replyFeedbackImage's first argument.
            replyFeedbackImage(wordCount, learnRecords.filterIsInstance<File>())
        }.also {
            if (it is Result.Success) {
                callback?.invoke()
            }
        }
    }

    suspend fun addShopOrder(
        productId: String,
        quantity: Int,
        customTaskId: String,
        callback: ((AddShopOrderResponse) -> Unit)? = null,
        failureCallback: (() -> Unit)? = null
    ): Result<AddShopOrderResponse> {
        return safeApiCall(true) {
            ShopOrderAdd(productId, quantity, customTaskId)
        }.also {
            // Exactly one of callback and failureCallback runs.
            if (it is Result.Success) {
                callback?.invoke(it.data)
            } else {
                failureCallback?.invoke()
            }
        }
    }

    suspend fun sendFeedbackReply(type: Int, message: String, callback: (() -> Unit)? = null): Result<Any?> {
        return safeApiCall(true) {
            // type and message go to replyFeedbackText unchanged.
            replyFeedbackText(type, message)
        }.also {
            if (it is Result.Success) {
                callback?.invoke()
            }
        }
    }

    suspend fun bindEmail(email: String, code: String, password: String?, callback: (() -> Unit)? = null): Result<BasicResponse> {
        return safeApiCall(true) {
            EmailBind(email, code, password)
        }.also {
            if (it is Result.Success) {
                // The callback runs before the profile is updated, so it still sees the old email
                // in userInfo. The profile then takes the new email, with passwordExist set to
                // true.
                callback?.invoke()
                userInfo?.email = email
                userInfo?.passwordExist = true
                refreshUserInfo()
                EventBus.getDefault().post(UserInfoUpdateEvent())
            }
        }
    }

    suspend fun reportDailyTaskComplete(dailyTaskType: String, customTaskId: Map<String, String>?, callback: ((String) -> Unit)? = null): Result<String> {
        // This is a substring test, so any task type containing "word" takes this path. The local
        // learn time is stamped before the request is sent and regardless of its outcome.
        if ("word" in dailyTaskType) {
            val word = customTaskId?.get("word")
            if (!word.isNullOrBlank()) {
                // Stamp the word's learn time in the local cache, adding it if it is not cached yet
                var isUpdated = false
                // any stops at the first match, so only the first cached entry for the word is
                // stamped; times are in epoch seconds.
                WordInfoCache.wordInfos.any {
                    if (it.word == word) {
                        isUpdated = true
                        it.learn_time = System.currentTimeMillis() / 1000
                        true
                    } else {
                        false
                    }
                }
                if (!isUpdated) {
                    WordInfoCache.wordInfos.add(
                        WordInfo(
                            word,
                            learn_time = System.currentTimeMillis() / 1000
                        )
                    )
                }
                // Posted after the cache change, so listeners read the new time.
                EventBus.getDefault().post(WordLearnTimeUpdateEvent(word))
            }
        }
        return safeApiCall(true) {
            // A null map is sent as an empty one.
            reportDailyTaskCoroutine(dailyTaskType, customTaskId ?: emptyMap())
        }.also {
            if (it is Result.Success) {
                callback?.invoke(it.data)
            }
        }
    }

    suspend fun bindGoogle(currentAccount: String): Result<BasicResponse> {
        return safeApiCall(true) {
            GoogleBind(currentAccount)
        }.also {
            if (it is Result.Success) {
                // Only googleSubjectExist is set; the cached profile gets no other Google detail.
                userInfo?.googleSubjectExist = true
                refreshUserInfo()
                EventBus.getDefault().post(UserInfoUpdateEvent())
            }
        }
    }

    suspend fun bindPhone(phone: String, code: String): Result<BasicResponse> {
        val formattedPhone = formatPhoneNumber(phone)
        return safeApiCall(true) {
            PhoneBind(formattedPhone, code)
        }.also {
            if (it is Result.Success) {
                // The server receives the prefixed number, but the cached profile stores the phone
                // as typed, e.g. "13800000000" rather than "+8613800000000".
                userInfo?.phone = phone
                refreshUserInfo()
                EventBus.getDefault().post(UserInfoUpdateEvent())
            }
        }
    }

    suspend fun bindQQ(unionId: String, openId: String): Result<BasicResponse> {
        val ret = safeApiCall(true) { userService.bindQq(QQLoginRequest(unionId, openId)) }

        if (ret is Result.Success) {
            // Sets only the union-id flag; the QQ name in the profile is left as it was.
            userInfo?.qqUnionIdExist = true
            refreshUserInfo()
            EventBus.getDefault().post(UserInfoUpdateEvent())
        }

        return ret
    }

    suspend fun bindWechat(code: String): Result<BasicResponse> {
        val ret = safeApiCall(true) { userService.bindWechat(WechatLoginRequest(code)) }

        if (ret is Result.Success) {
            // Sets only the union-id flag; the WeChat name in the profile is left as it was.
            userInfo?.wechatUnionIdExist = true
            refreshUserInfo()
            EventBus.getDefault().post(UserInfoUpdateEvent())
        }

        return ret
    }

    /**
     * Two requests: getServerKey, then the send request, signed with computeSignature over the
     * email, the key, the current epoch second and a fresh UUID. failureCb runs whether the key
     * request or the send fails.
     */
    suspend fun reqEmailVerifyCode(email: String,
                                   successCb: (() -> Unit)? = null,
                                   failureCb: (() -> Unit)? = null): Result<BasicResponse> {
        val keyRes = safeApiCall(true) { userService.getServerKey() }
        if (keyRes !is Result.Success) {
            // Use the request's own error; fall back to a local one if there is none.
            val exception = try {
                (keyRes as? Result.Error)!!.exception
            } catch (e: Throwable) {
                ResponseThrowable(ServerKeyException(), -99999)
            }
            val errorRet = Result.Error(exception)
            failureCb?.invoke()
            return errorRet
        }

        val reqUuid = UUID.randomUUID().toString()
        val reqTime = System.currentTimeMillis() / 1000
        val signature = computeSignature(email, keyRes.data, reqTime, reqUuid)

        val ret = safeApiCall(true) { userService.sendEmailVerifyCode(SendEmailRequest(email, reqUuid, reqTime, signature)) }

        if (ret is Result.Success) {
            // Email sends are counted under the same daily key as SMS sends.
            FeatureFlags.incrementDailyCount("TodayReqSmsVerifyTimes")
            successCb?.invoke()
        } else {
            failureCb?.invoke()
        }

        return ret
    }

    /**
     * The same key-then-sign flow as reqEmailVerifyCode, but for a phone number, and failureCb
     * receives the exception message, which may be null.
     */
    suspend fun reqSmsCode(phone: String,
                           successCb: ((SendSmsResponse) -> Unit)? = null,
                           failureCb: ((errMsg: String?) -> Unit)? = null): Result<SendSmsResponse> {

        val keyRes = safeApiCall(true) { userService.getServerKey() }
        if (keyRes !is Result.Success) {
            // Use the request's own error; fall back to a local one if there is none.
            val exception = try {
                (keyRes as? Result.Error)!!.exception
            } catch (e: Throwable) {
                ResponseThrowable(ServerKeyError(), -99999)
            }
            val errorRet = Result.Error(exception)
            failureCb?.invoke(exception.message)
            return errorRet
        }

        // The signature covers the same prefixed string that is sent, so the number is formatted
        // before signing.
        val formattedPhone = formatPhoneNumber(phone)
        val reqUuid = UUID.randomUUID().toString()
        val reqTime = System.currentTimeMillis() / 1000
        val signature = computeSignature(formattedPhone, keyRes.data, reqTime, reqUuid)

        val ret = safeApiCall(true) { userService.sendSms(SendSmsRequest(formattedPhone, reqUuid, reqTime, signature)) }

        if (ret is Result.Success) {
            FeatureFlags.incrementDailyCount("TodayReqSmsVerifyTimes")
            successCb?.invoke(ret.data)
        } else {
            failureCb?.invoke((ret as? Result.Error)?.exception?.message)
        }

        return ret
    }

    suspend fun checkNewNotification(successCb: ((CheckNewNotificationResponse) -> Unit)? = null): Result<CheckNewNotificationResponse> {
        // false is passed to safeApiCall. The whole response is posted on EventBus, so subscribers
        // to CheckNewNotificationResponse hear of it before successCb runs.
        val ret = safeApiCall(false) { userService.getUnreadNotice() }
        if (ret is Result.Success) {
            EventBus.getDefault().post(ret.data)
            successCb?.invoke(ret.data)

            val forceNotices = ret.data.forceNotices
            if (!forceNotices.isNullOrEmpty()) {
                try {
                    // Forced notices are shown on the main dispatcher in an unscoped coroutine.
                    // The surrounding try covers only the launch, not exceptions thrown later
                    // inside the coroutine.
                    GlobalScope.launch(Dispatchers.Main) {
                        showForceNotificationCoroutine(ret)
                    }
                } catch (t: Throwable) {
                    Log.e("pitaya", "checkNewNotification forceNotices error")
                }
            }
        }

        return ret
    }

    suspend fun requestWithCallback(fromId: Int, toId: String, successCb: ((Any?) -> Unit)? = null): Result<*> {
        val ret = safeApiCall(true) { userService.reportActivity(fromId, toId) }
        if (ret is Result.Success) {
            successCb?.invoke(ret.data)
            // After a successful report, the profile is fetched again in an unscoped coroutine
            // without the loading flag.
            GlobalScope.launch {
                updateCurrentUserInfo(false, null)
            }
        }
        return ret
    }

    suspend fun sendSmsVerifyCode(phone: String, phoneRegion: String, resendTimerReset: (() -> Unit)? = null, verifyCodeResponseHandler: ((ThirdPartyVerifyCodeResponse) -> Unit)? = null): Result<*> {
        // The key comes from reqThirdPartySmsCode; the signing then matches reqSmsCode, and
        // phoneRegion is sent alongside. resendTimerReset runs on either failure.
        val key = when (val thirdPartySmsCodeResult = safeApiCall(true) { reqThirdPartySmsCode() }) {
            is Result.Success -> thirdPartySmsCodeResult.data
            else -> {
                val exception = try {
                    (thirdPartySmsCodeResult as? Result.Error)!!.exception
                } catch (e: Throwable) {
                    ResponseThrowable(ServerKeyException(), -99999)
                }
                resendTimerReset?.invoke()
                // Returning from inside the when ends the whole method, so no send request is made
                // without a key.
                return Result.Error(exception)
            }
        }
        val formattedPhone = formatPhoneNumber(phone)
        val nonce = UUID.randomUUID().toString()
        val timeStamp = System.currentTimeMillis() / 1000
        val sign = computeSignature(formattedPhone, key, timeStamp, nonce)
        val result = safeApiCall(true) { ThirdPartySmsCodeContinuation(formattedPhone, phoneRegion, nonce, timeStamp, sign)() }
        if (result is Result.Success) {
            FeatureFlags.incrementDailyCount("TodayReqSmsVerifyTimes")
            verifyCodeResponseHandler?.invoke(result.data)
        } else {
            resendTimerReset?.invoke()
        }
        return result
    }

    //销毁信息通知回调
    suspend fun closeHeadNotification(
        userId: String?,
        censor: ((BasicResponse?) -> Unit)? = null
    ): Result<*> {
        // The event is posted before the request, so listeners close the notification whether or
        // not the server call succeeds.
        EventBus.getDefault().post(CloseHeadNotificationEvent(userId))
        return safeApiCall(true) { CloseHeadNotificationFetch(userId)() }.apply {
            if (this is Result.Success) {
                censor?.invoke(this.data)
            }
        }
    }

    suspend fun resetPassword(newPassword: String, resetPasswordCallback: (() -> Unit)? = null): Result<BasicResponse> {
        // The top-level resetPassword is named in full: an unqualified call here would resolve to
        // this member, whose default callback makes it match, and recurse.
        return safeApiCall(true) { com.mobile.shannon.pax.controllers.resetPassword(newPassword) }.also {
            if (it is Result.Success) {
                resetPasswordCallback?.invoke()
                userInfo?.passwordExist = true
                refreshUserInfo()
                EventBus.getDefault().post(UserInfoUpdateEvent())
            }
        }
    }

    suspend fun login(
        idCard: String,
        name: String,
        error: (() -> Unit)? = null,
        success: ((Any?) -> Unit)? = null
    ): Result<*> {
        // Real-name check with idCard and name. The response is posted on EventBus before success
        // runs.
        return safeApiCall(true) { commitIDCheck(idCard, name) }.also {
            if (it is Result.Success) {
                EventBus.getDefault().post(it.data)
                success?.invoke(it.data)
            } else {
                error?.invoke()
            }
        }
    }

    suspend fun setUserConfig(configKey: String, configVal: String, emitValueCallback: (() -> Unit)? = null): Result<BasicResponse> {
        // configKey and configVal go to UserConfigSet unchanged; the callback runs only on
        // success.
        return safeApiCall(true) { UserConfigSet(configKey, configVal) }.also {
            if (it is Result.Success) {
                emitValueCallback?.invoke()
            }
        }
    }

    suspend fun updateUserInfo(saveTransactionCount: ((Any?) -> Unit)? = null): Result<*> {
        // Runs deleteAccount, and saveTransactionCount receives its data on success.
        return safeApiCall(true) { deleteAccount() }.also {
            if (it is Result.Success) {
                saveTransactionCount?.invoke(it.data)
            }
        }
    }

    suspend fun setUsername(newUserName: String): Result<BasicResponse> {
        // The cached username changes only after the server accepts the new one.
        return safeApiCall(true) { UsernameSet(newUserName) }.also {
            if (it is Result.Success) {
                userInfo?.username = newUserName
                refreshUserInfo()
                EventBus.getDefault().post(UserInfoUpdateEvent())
            }
        }
    }

    suspend fun deletePaperCheckResult(
        paperId: String,
        queryId: String?,
        adapterPosition: Int?,
        updateCheckPaperView: ((BasicResponse?) -> Unit)? = null
    ): Result<BasicResponse> {
        // A null queryId is sent as an empty string, while adapterPosition passes through as
        // given.
        return safeApiCall(true) { deletePaperCheckCoroutine(paperId, queryId.orEmpty(), adapterPosition) }.also {
            if (it is Result.Success) {
                updateCheckPaperView?.invoke(it.data)
            }
        }
    }

    suspend fun updateStudyState(checkInActionProcess: ((Any?) -> Unit)?): Result<*> {
        // DailyCheckInCall is built and invoked, and its data goes to the callback.
        return safeApiCall(true) { DailyCheckInCall()()!! }.also {
            if (it is Result.Success) {
                checkInActionProcess?.invoke(it.data)
            }
        }
    }

    suspend fun feedback(contact: String, feedback: String, fileList: List<File>, bgProcessCallback: (() -> Unit)? = null): Result<BasicResponse> {
        return safeApiCall(true) { submitFeedback(contact, feedback, fileList) }.also {
            if (it is Result.Success) {
                bgProcessCallback?.invoke()
            }
        }
    }

    suspend fun verifyPhoneCode(
        sessionId: Int,
        code: String?,
        onSuccess: ((Any?) -> Unit)?
    ): Result<*> {
        val result = safeApiCall(true) {
            // code and sessionId are wrapped in a SubmitDuplicateCheckingRequest for
            // submitDuplicateChecking.
            lazyHelper.value.submitDuplicateChecking(SubmitDuplicateCheckingRequest(code, sessionId))
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun getDailyTasks(onSuccess: ((Any?) -> Unit)?): Result<*> {
        val result = safeApiCall(true) {
            lazyHelper.value.getDailyTasks()
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun subscribe(userId: Long, follow: Int, onSuccess: ((msg: String) -> Unit)?): Result<String> {
        val result = safeApiCall(true) {
            // follow goes to setFollowStatus unchanged; updateFollowState does the same without a
            // callback.
            lazyHelper.value.setFollowStatus(userId, follow)
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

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
        onSuccess: ((ThirdPartyBindAccountResponse) -> Unit)?,
        onFailure: (() -> Unit)?
    ): Result<ThirdPartyBindAccountResponse> {
        // Completes a third-party sign-in that needed a phone. The bind response's tokens start
        // the session through storeTokens, which empties userInfo and launches its reload.
        val formattedPhone = formatPhoneNumber(phone)
        val result = safeApiCall(true) {
            lazyHelper.value.thirdPartyBindAccount(
                ThirdPartyBindAccountRequest(
                    formattedPhone,
                    code,
                    additionalData,
                    roleChoice
                )
            )
        }
        if (result is Result.Success) {
            storeTokens(result.data.token.toString(), result.data.refresh_token)
            UserController.userInfo?.phone = phone
            refreshUserInfo()
            EventBus.getDefault().post(UserInfoUpdateEvent())
            onSuccess?.invoke(result.data)
        } else {
            onFailure?.invoke()
        }
        return result
    }

    suspend fun getFeedbackDetail(id: Int, onSuccess: ((Any?) -> Unit)?): Result<*> {
        val result = safeApiCall(true) {
            lazyHelper.value.getFeedbackSupport(id)
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun getFeedbackHistroy(onSuccess: ((Any?) -> Unit)?): Result<*> {
        val result = safeApiCall(true) {
            lazyHelper.value.getFeedbackSupports()
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun unbindEmail(onSuccess: (() -> Unit)?): Result<BasicResponse> {
        val result = safeApiCall(true) {
            // On success only the cached email is cleared; passwordExist is left as it was.
            lazyHelper.value.unbindAccount(UnbindRequest("email"))
        }
        if (result is Result.Success) {
            UserController.userInfo?.email = null
            refreshUserInfo()
            EventBus.getDefault().post(UserInfoUpdateEvent())
            onSuccess?.invoke()
        }
        return result
    }

    suspend fun loadHeadNotificationStatus(onSuccess: ((Any?) -> Unit)?): Result<*> {
        val result = safeApiCall(true) {
            // Calls getHeadNotice and passes its data on untyped.
            lazyHelper.value.getHeadNotice()
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun unbindGoogle(onSuccess: (() -> Unit)?): Result<*> {
        val result = safeApiCall(true) { lazyHelper.value.unbindAccount(UnbindRequest("google")) }
        when (result) {
            is Result.Success -> {
                // Only googleSubjectExist is reset; nothing else in the profile changes.
                UserController.userInfo?.googleSubjectExist = false
                refreshUserInfo()
                EventBus.getDefault().post(UserInfoUpdateEvent())
                onSuccess?.invoke()
            }
            else -> {}
        }
        return result
    }

    suspend fun getPurchaseListObservable(onSuccess: ((Any?) -> Unit)?): Result<*> {
        val result = safeApiCall(true) { lazyHelper.value.getInvoiceOrders() }
        when (result) {
            is Result.Success -> {
                onSuccess?.invoke(result.data)
            }
            else -> {}
        }
        return result
    }

    suspend fun unbindHuawei(onSuccess: (() -> Unit)?): Result<*> {
        val result = safeApiCall(true) { lazyHelper.value.unbindAccount(UnbindRequest("huawei")) }
        when (result) {
            is Result.Success -> {
                UserController.userInfo?.huaweiOpenidExist = false
                // The Huawei name is set to an empty string rather than null, unlike the QQ and
                // WeChat unbinds.
                UserController.userInfo?.huaweiName = ""
                refreshUserInfo()
                EventBus.getDefault().post(UserInfoUpdateEvent())
                onSuccess?.invoke()
            }
            else -> {}
        }
        return result
    }


    /**
     * An empty string when there is no profile or no phone; getEmail follows the same rule.
     */
    fun getPhoneNum(): String = userInfo?.phone ?: ""

    fun getEmail(): String = userInfo?.email ?: ""

    /**
     * Sends a code to the account: by email when it looks like one, else by SMS.
     */
    suspend fun getVerifyCode(account: String): Result<*> =
        if (LoginHelper.isValidEmail(account)) reqEmailVerifyCode(account) else reqSmsCode(account)

    /**
     * The real-name check: onError on failure, onSuccess with the answer, then onComplete either way.
     */
    fun verifyIdCardNum(name: String, idNum: String, onError: ((Throwable?) -> Unit)? = null,
                        onSuccess: ((Any?) -> Unit)? = null, onComplete: (() -> Unit)? = null) {
        GlobalScope.launch(Dispatchers.Main) {
            // The named arguments select the ID-check overload of login. onSuccess is handed to
            // it, so only onError and onComplete are called here.
            val result = login(idNum, name, success = onSuccess)
            if (result is Result.Error) onError?.invoke(result.exception)
            onComplete?.invoke()
        }
    }

    fun resetPassword(newPassword: String, coroutineContext: Context, onSuccess: (() -> Unit)? = null,
                      onError: (() -> Unit)? = null) {
        // Runs on the main dispatcher in the scope CoroutineUtils returns for the context. The
        // inner resetPassword(newPassword) is the suspend overload, and its result alone picks
        // onSuccess or onError.
        com.mobile.shannon.base.utils.CoroutineUtils.getScope(coroutineContext).launch(Dispatchers.Main) {
            if (resetPassword(newPassword) is Result.Success) onSuccess?.invoke() else onError?.invoke()
        }
    }

    fun clearCachedLabel() {
        cachedLabel = null
    }

    /**
     * Asks whether the account passed the real-name check; onFinish gets the answer.
     */
    suspend fun checkRealName(onError: (() -> Unit)?, onFinish: ((IDCheckResponse) -> Unit)?) =
        safeApiCall(false) { IsIDCheckLambda()() }.also {
            if (it is Result.Success) onFinish?.invoke(it.data) else onError?.invoke()
        }

    /**
     * The activity shown as a pop-up on the home screen; onFinish gets it.
     */
    suspend fun queryHomePopAct(onFinish: ((com.mobile.shannon.pax.entity.notification.PopActResponse) -> Unit)?) =
        safeApiCall(false) { service.getActiveDetail() }.also {
            if (it is Result.Success) onFinish?.invoke(it.data)
        }
    @JvmName("userInfoOf")
    fun getUserInfo(): UserInfo? = userInfo

    /**
     * status is sent as given; subscribeUser and cancelSubscribeUser fix it to 1 and 0.
     */
    suspend fun updateFollowState(uid: Long, status: Int): Result<String> =
        safeApiCall(true) { lazyHelper.value.setFollowStatus(uid, status) }

    suspend fun followUser(uid: Long, status: Int) = updateFollowState(uid, status)

    suspend fun cancelMutual(uid: Long, status: Int) = updateFollowState(uid, status)

    suspend fun subscribeUser(uid: Long) = updateFollowState(uid, 1)

    suspend fun cancelSubscribeUser(uid: Long) = updateFollowState(uid, 0)

    suspend fun clickDocPopUpCoroutine(id: Int?, action: String, onSuccess: ((BasicResponse) -> Unit)?): Result<BasicResponse> {
        // false is passed to safeApiCall, and a null id is sent as given.
        val result = safeApiCall(false) { lazyHelper.value.reportActivity(id, action) }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun fetchDailyTasks(onSuccess: ((List<com.mobile.shannon.pax.entity.user.DailyTaskInfo>) -> Unit)?): Result<List<com.mobile.shannon.pax.entity.user.DailyTaskInfo>> {
        // A typed form of getDailyTasks over the same endpoint.
        val result = safeApiCall(true) { lazyHelper.value.getDailyTasks() }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun fetchFeedbackDetail(id: Int, onSuccess: ((com.mobile.shannon.pax.entity.user.FeedbackDetail) -> Unit)?): Result<com.mobile.shannon.pax.entity.user.FeedbackDetail> {
        // A typed form of getFeedbackDetail over the same endpoint.
        val result = safeApiCall(true) { lazyHelper.value.getFeedbackSupport(id) }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun fetchFeedbackHistory(onSuccess: ((MutableList<com.mobile.shannon.pax.entity.user.FeedbackHistory>) -> Unit)?): Result<List<com.mobile.shannon.pax.entity.user.FeedbackHistory>> {
        val result = safeApiCall(true) { lazyHelper.value.getFeedbackSupports() }
        if (result is Result.Success) {
            // The callback receives a mutable copy, while the returned Result keeps the original
            // list.
            onSuccess?.invoke(result.data.toMutableList())
        }
        return result
    }

    suspend fun sendFeedbackImages(supportId: Int, images: List<*>, onSuccess: (() -> Unit)?): Result<BasicResponse> {
        // Items that are not already File are turned into one from their toString; for example,
        // the path string "/sdcard/a.png" becomes File("/sdcard/a.png").
        val files = images.map { if (it is File) it else File(it.toString()) }
        val result = safeApiCall(true) { replyFeedbackImage(supportId, files) }
        if (result is Result.Success) {
            onSuccess?.invoke()
        }
        return result
    }

    suspend fun fetchPurchaseHistory(onSuccess: ((List<com.mobile.shannon.pax.entity.pitayaservice.PurchaseRecord>) -> Unit)?): Result<List<com.mobile.shannon.pax.entity.pitayaservice.PurchaseRecord>> {
        // A typed form of getPurchaseListObservable over the same endpoint.
        val result = safeApiCall(true) { lazyHelper.value.getInvoiceOrders() }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun fetchPaperProduct(productType: String, onSuccess: ((List<RecommendProduct>) -> Unit)?): Result<List<RecommendProduct>> {
        // productType is passed to getRecommendProducts unchanged.
        val result = safeApiCall(true) { lazyHelper.value.getRecommendProducts(productType) }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun getExpertReviewTypes(onSuccess: ((List<ExpertReviewType>) -> Unit)?): Result<List<ExpertReviewType>> {
        val result = safeApiCall(true) { lazyHelper.value.getExpertReviewTypes() }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun getExpertReviewSpecs(onSuccess: ((List<ExpertReviewSpec>) -> Unit)?): Result<List<ExpertReviewSpec>> {
        val result = safeApiCall(true) { lazyHelper.value.getExpertReviewSpecs() }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun getExpertReviewPrice(type: String, needTime: String, specification: String,
        onSuccess: ((ExpertReviewPriceResponse) -> Unit)?): Result<ExpertReviewPriceResponse> {
        // type, needTime and specification go to getExpertReviewPrice unchanged.
        val result = safeApiCall(true) { lazyHelper.value.getExpertReviewPrice(type, needTime, specification) }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun fetchPrivacySetting(key: String, onSuccess: ((String?) -> Unit)?) = fetchUserConfig(key, onSuccess)

    suspend fun fetchUserInfo(onSuccess: ((UserInfo) -> Unit)?) = updateCurrentUserInfo(false, onSuccess)

    suspend fun setAvatar(file: File): Result<com.mobile.shannon.pax.entity.user.SetAvatarResponse> = safeApiCall(true) {
        // Uploaded as a multipart part named "file"; the cached profile is not updated here.
        lazyHelper.value.setAvatar(BaseController.createFilePart("file", file))
    }

    /** One page of a user's thoughts, newest first; a failed request gives an empty list. */
    suspend fun getUserFeaturedMarksStream(uid: String, page: Int, pageSize: Int): List<com.mobile.shannon.pax.entity.read.ReadMark> {
        // uid is converted to a Long, and page is zero-based and multiplied into an offset: page 2
        // with pageSize 20 asks for items from 40 onward.
        val result = safeApiCall(true) { ReadController.api.queryReadMarksByUid(uid.toLong(), page * pageSize, pageSize) }
        return if (result is Result.Success) result.data else emptyList()
    }

    /**
     * markId must be numeric text, since it is converted with toInt before the delete.
     */
    suspend fun deleteUserThought(markId: String): Boolean =
        ReadController.deleteReadMark(markId.toInt()) is Result.Success

    @JvmName("userRegisterInfoOf")
    fun getUserRegisterInfo(): UserRegisterInfo? = userRegisterInfo

    /** At the home screen's start: the account's info from the server, over the cached copy. */
    suspend fun initUserData(onFinish: ((UserInfo) -> Unit)?) = updateCurrentUserInfo(false, onFinish)

    suspend fun getUserConfig(key: String, onComplete: ((String?) -> Unit)? = null) = fetchUserConfig(key, onComplete)

    @JvmName("tokenText")
    fun getToken(): String = getToken2()

    /** Reports a word studied on a word-recite screen of [type]; [params] holds the word book ("tag") and the word. */
    suspend fun uploadWordStudy(type: String, params: Map<String, Any?>) = safeApiCall(false) { service.reportWordStudy(type, params) }
}
