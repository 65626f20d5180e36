package com.mobile.shannon.pax.controllers

import android.content.Context
import app.api.ApiService
import com.google.gson.Gson
import com.mobile.shannon.base.service.Result2
import com.mobile.shannon.base.service.ServiceCreator
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.algo.AvailableWordCountResponse
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import com.mobile.shannon.pax.entity.user.RegisterDaysResponse
import com.mobile.shannon.pax.entity.user.UserInfo
import com.mobile.shannon.pax.entity.user.UserRegisterInfo
import com.mobile.shannon.pax.floatball.FloatWindowManager
import com.mobile.shannon.pax.login.LoginHelper
import delegate.BaseLayerDelegate
import java.security.MessageDigest
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

object UserController : BaseController() {

    // 缓存用户信息实体类
    var userInfo: UserInfo? = null

    var userRegisterInfo: UserRegisterInfo? = null

    var availableWordCountResponse: AvailableWordCountResponse? = null

    @JvmStatic
    var cachedLabel: String? = null
        private set

    // 用户接口服务
    private val service by lazy {
        ServiceCreator.create(ApiService::class.java)
    }

    @JvmStatic
    var token: String = ""
        private set

    @JvmStatic
    var lastVipType: String? = null
        private set

    init {
        SharedPrefsManager.initUserPrefs()
        token = SharedPrefsManager.sharedPreferences.getString("USER_TOKEN", "") ?: ""

        SharedPrefsManager.initUserPrefs()
        // userInfo is still null while this runs, so getUserId() is -1 and the key read is
        // "USER_LAST_VIP_-1", defaulting to "vip".
        lastVipType =
            SharedPrefsManager.sharedPreferences.getString("USER_LAST_VIP_" + getUserId(), "vip")
    }

    @JvmStatic
    fun formatPhoneNumber(phoneNumber: String): String {
        var tempNumber = phoneNumber
        // 号码不以 "+" 开头时，补上当前选择的国家区号
        if (!tempNumber.startsWith("+") && LoginHelper.currentCountry?.code != 0) {
            // Example: "13800000000" with country code 86 becomes "+8613800000000".
            tempNumber = "+" + LoginHelper.currentCountry?.code + tempNumber
        }
        return tempNumber
    }

    @JvmStatic
    fun saveRefreshToken(refreshToken: String?) {
        refreshToken ?: return
        // 切换到 pax_user 偏好文件
        if (SharedPrefsManager.prefsName != "pax_user") {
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
        // A blank token is still persisted, but no profile fetch is started for it.
        if (newToken.isNotBlank()) {
            GlobalScope.launch {
                updateCurrentUserInfo()
            }
        }
    }

    @JvmStatic
    fun storeTokens(newToken: String, refreshToken: String?) {
        // USER_INFO is cleared with a synchronous commit before the new token is stored, so the
        // profile fetch started by updateLocalToken never runs alongside stale cached info.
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
        // Returns "" when no refresh token was stored.
        return SharedPrefsManager.sharedPreferences.getString(
            "USER_REFRESH_TOKEN",
            ""
        ) ?: ""
    }

    @JvmStatic
    fun logout(label: String) {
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
        // Only the first label is kept; later logouts do not overwrite a non-blank cachedLabel.
        if (cachedLabel.isNullOrBlank()) {
            cachedLabel = label
        }
        PaxApplication.getInstance().clearUserState()
    }

    @JvmStatic
    val isLoggedIn: Boolean
        get() {
            return getToken2().isNotBlank()
        }

    @JvmStatic
    val isVip: Boolean
        get() = userInfo?.vipInfo != null && userInfo?.vipInfo?.vipWeight()!! > 0

    @JvmStatic
    fun refreshUserInfo() {
        SharedPrefsManager.initUserPrefs()
        SharedPrefsManager.putAndApply(Gson().toJson(userInfo), "USER_INFO")
        // Only a paid tier is recorded, so the last non-"free" VIP type survives a later
        // downgrade.
        if (!userInfo?.vipInfo?.vipType.isNullOrBlank() && userInfo?.vipInfo?.vipType != "free") {
            SharedPrefsManager.initUserPrefs()
            SharedPrefsManager.putAndApply(userInfo?.vipInfo?.vipType, "USER_LAST_VIP_" + getUserId())
        }
    }

    @JvmStatic
    fun getUserId(): Long {
        // -1 means no user info is cached.
        return userInfo?.id ?: -1
    }

    // 以首字符数值对 5 取余作为截取起点，对拼接串剩余部分做 MD5
    @JvmStatic
    fun computeSignature(part1: String?, part2: String?, number: Long?, part3: String?): String {
        val temp = "${part1}${part2}${number}${part3}"

        var tempA = "0"
        try { if (part1 != null) tempA = part1.first().digitToInt().toString() }
        catch (e: Throwable) { try { if (part1 != null) tempA = ("${part1.first().code - 48}") } catch (e: Throwable) {} }
        var e = tempA.toIntOrNull() ?: 0
        e %= 5

        var it = if (e < 0) temp else temp.substring(e)
        it = if (it.isNullOrBlank())
            ""
        else {
            val md = MessageDigest.getInstance("MD5")
            val digest = md.digest(it.toByteArray())

            val sb = StringBuilder(2 * digest.size)
            for (byte in digest) {
                // Negative bytes widen to "ffffffxx", so only the last two hex digits are kept;
                // byte 5 gives "5", padded to "05".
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
        // A blank in-memory token is reloaded from pax_user each call, so isLoggedIn reflects
        // tokens written by other code paths.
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

    suspend fun getMyRegisterDays(getRegisterDays: ((RegisterDaysResponse) -> Unit)? = null): Result2<RegisterDaysResponse> {
        val result = safeApiCall(true) { service.getMyRegisterDays() }
        // The callback fires only on success; the result is returned either way.
        if (result is Result2.Success && getRegisterDays != null) {
            getRegisterDays(result.data)
        }
        return result
    }

    suspend fun unbindPhone(onSuccess: (() -> Unit)? = null): Result2<BasicResponse> {
        val result = safeApiCall(true) { service.unbindPhone() }
        // The local phone is cleared and persisted before the event is posted, so listeners read
        // the updated info.
        if (result is Result2.Success) {
            userInfo?.phone = null
            refreshUserInfo()
            EventBus.getDefault().post(UserInfoUpdateEvent())
            onSuccess?.invoke()
        }
        return result
    }

}
