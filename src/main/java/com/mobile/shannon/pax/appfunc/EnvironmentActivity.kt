/*
 * A settings screen that shows the current server addresses, login token, user and device details,
 * and lets the user edit them. updateUI reads values from EnvConfig, AppUrls, UserController,
 * DeviceHelper and SharedPrefsManager, writes them into views found through a per-activity cache,
 * and attaches listeners. Each listener gets an index or code that tells it which row or switch it
 * serves. The nested handler classes each take an entered string, check its prefix, update their
 * label and write the value into AppUrls or the shared preferences. Some handlers switch
 * SharedPrefsManager's process-wide current store to "pax_common" and leave it there.
 */
package com.mobile.shannon.pax.appfunc

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.mobile.shannon.base.BaseLayerDelegate
import com.google.android.material.switchmaterial.SwitchMaterial
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.AppUrls
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.EnvConfig as EnvironmentConfig
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.event.LoginSuccessEvent
import com.mobile.shannon.pax.entity.user.LoginResponse
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.base.utils.CoroutineUtils

class EnvironmentActivity : PaxBaseActivity() {
    /**
     * Maps layout ids to views that have been looked up. Only non-null results are stored, so an
     * id that is missing from the layout is searched again on every call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun getLayoutId(): Int = R.layout.activity_environment

    override fun initData() {}

    override fun initViews() {
        updateUI()
    }

    override fun getPageName(): String {
        return "环境设置页"
    }

    /**
     * The cast is unchecked, so it never fails inside this method. If T is the wrong type, a
     * ClassCastException appears where the caller uses the result as T.
     */
    private fun <T : View> findCachedView(id: Int): T? {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }

    /**
     * Can run more than once; WritingH5UrlHandler calls it again. Each run rewrites every text and
     * replaces every listener with a new instance. Every lookup uses !!, so a layout without any
     * one of these ids throws NullPointerException.
     */
    fun updateUI() {
        findCachedView<TextView>(R.id.mEnvTv)!!.setOnClickListener(EnvironmentClickListener(this, 0))

        findCachedView<TextView>(R.id.mDeviceInfoTv)!!.apply {
            // When getDeviceInfo returns null, the text becomes an empty string.
            text = DeviceHelper.getDeviceInfo()?.let {
                "设备信息:\n" +
                        "apkVersionName:\t\t${it.apkVersionName}\n" +
                        "apkVersionCode:\t\t${it.apkVersionCode}\n" +
                        "apiVersion:\t\t${it.apiVersion}\n" +
                        "deviceModel:\t\t${it.deviceModel}\n" +
                        "brand:\t\t${it.brand}\n" +
                        "language:\t\t${it.language}\n" +
                        "packageName:\t\t${it.packageName}\n" +
                        "channelName:\t\t${it.channelName}\n" +
                        "android id:\t\t${it.androidID}\n" +
                        "oaid:\t\t${it.oaid}\n"
            } ?: ""
        }

        findCachedView<TextView>(R.id.mBaseUrlTv)!!.text = "当前环境: ${EnvironmentConfig.getBaseUrl()}"
        findCachedView<TextView>(R.id.mTokenTv)!!.text = "TOKEN: ${UserController.getToken2()}"
        findCachedView<TextView>(R.id.mUidTv)!!.text = "用户信息: ${UserController.userInfo?.toString()}"

        // The indexes 0 to 5 passed to EnvEditClickListener tell apart the six editable addresses,
        // from the base address down to the invite address.
        findCachedView<TextView>(R.id.mBaseUrlTv)!!.apply {
            text = "当前环境地址: ${EnvironmentConfig.getBaseUrl()}"
            setOnClickListener(EnvEditClickListener(this@EnvironmentActivity, this, 0))
        }

        findCachedView<TextView>(R.id.mWritingH5Tv)!!.apply {
            text = "写作H5地址: ${EnvironmentConfig.getShareUrl()}"
            setOnClickListener(EnvEditClickListener(this@EnvironmentActivity, this, 1))
        }

        findCachedView<TextView>(R.id.mWechatPayH5Tv)!!.apply {
            text = "微信支付H5地址: ${AppUrls.wechatPayUrl}"
            setOnClickListener(EnvEditClickListener(this@EnvironmentActivity, this, 2))
        }

        findCachedView<TextView>(R.id.mPitayaStoreH5Tv)!!.apply {
            text = "商城H5地址: ${EnvironmentConfig.getHelpUrl()}"
            setOnClickListener(EnvEditClickListener(this@EnvironmentActivity, this, 3))
        }

        findCachedView<TextView>(R.id.mMembershipH5Tv)!!.apply {
            text = "会员H5地址: ${EnvironmentConfig.getAgreementUrl()}"
            setOnClickListener(EnvEditClickListener(this@EnvironmentActivity, this, 4))
        }

        findCachedView<TextView>(R.id.mInviteH5Tv)!!.apply {
            text = "邀请有礼H5地址: ${EnvironmentConfig.getPrivacyUrl()}"
            setOnClickListener(EnvEditClickListener(this@EnvironmentActivity, this, 5))
        }

        // Only 0 and 1 are mapped. Any other value checks neither button and leaves the group as
        // the layout set it.
        when (EnvironmentConfig.currentEnv) {
            0 ->
                findCachedView<RadioButton>(R.id.mProductEnvRb)!!.isChecked = true

            1 ->
                findCachedView<RadioButton>(R.id.mTestEnvRb)!!.isChecked = true
        }

        // Attached after the button is checked, so on the first run the programmatic check above
        // does not reach this listener.
        findCachedView<RadioGroup>(R.id.mEnvRg)!!.setOnCheckedChangeListener(EnvRadioListener(this))

        // Each switch row follows the same order: set the state, colour its label with the theme's
        // mainTextColor when on or gray when off, then attach the listener. Codes: 2 is
        // segmentation, 3 is chat AI, 0 is SHOW_CHUCK, 1 is online writing.
        findCachedView<SwitchMaterial>(R.id.mShowSegmentationSwitch)!!.apply {
            isChecked = EnvironmentConfig.showSegmentation
            findCachedView<TextView>(R.id.mShowSegmentationTv)!!.setTextColor(
                if (isChecked) CoroutineUtils.getThemeColor(
                    this@EnvironmentActivity, R.attr.mainTextColor
                ) else Color.GRAY
            )
            setOnCheckedChangeListener(ToggleSettingListener(2, this@EnvironmentActivity))
        }

        findCachedView<SwitchMaterial>(R.id.mShowChatAISwitch)!!.apply {
            isChecked = FeatureFlags.isShowChatAi()
            findCachedView<TextView>(R.id.mShowChatAITv)!!.setTextColor(
                if (isChecked) CoroutineUtils.getThemeColor(
                    this@EnvironmentActivity, R.attr.mainTextColor
                ) else Color.GRAY
            )
            setOnCheckedChangeListener(ToggleSettingListener(3, this@EnvironmentActivity))
        }

        findCachedView<SwitchMaterial>(R.id.mShowChuckSwitch)!!.apply {
            // Make "pax_common" the active preferences store before reading from it
            if (SharedPrefsManager.currentSpName != "pax_common") {
                // The swap stays in effect after this block, so later SharedPrefsManager calls
                // anywhere in the process use "pax_common".
                val sharedPreferences =
                    BaseLayerDelegate.sApplication.getSharedPreferences("pax_common", Context.MODE_PRIVATE)
                SharedPrefsManager.sharedPreferences = sharedPreferences
                val editor = sharedPreferences.edit()
                SharedPrefsManager.editor = editor
                SharedPrefsManager.currentSpName = "pax_common"
            }
            // Defaults to true when the key has never been written.
            isChecked = SharedPrefsManager.sharedPreferences.getBoolean("SHOW_CHUCK", true)
            findCachedView<TextView>(R.id.mShowChuckTv)!!.setTextColor(
                if (isChecked) CoroutineUtils.getThemeColor(
                    this@EnvironmentActivity, R.attr.mainTextColor
                ) else Color.GRAY
            )
            setOnCheckedChangeListener(ToggleSettingListener(0, this@EnvironmentActivity))
        }

        findCachedView<SwitchMaterial>(R.id.mUseOnlineWritingSwitch)!!.apply {
            isChecked = PaxDocController.isUseOnlineWriting
            findCachedView<TextView>(R.id.mUseOnlineWritingTv)!!.setTextColor(
                if (isChecked) CoroutineUtils.getThemeColor(
                    this@EnvironmentActivity, R.attr.mainTextColor
                ) else Color.GRAY
            )
            setOnCheckedChangeListener(ToggleSettingListener(1, this@EnvironmentActivity))
        }

        // A null userInfo or vipInfo prints the literal "null" in the text.
        findCachedView<TextView>(R.id.mVipTv)!!.text =
            "当前Vip：${UserController.userInfo?.vipInfo?.vipType}，推荐Vip：${UserController.lastVipType}"

        findCachedView<Button>(R.id.mCheckRecentCrashBtn)!!.setOnClickListener(EnvironmentClickListener(this, 1))
    }

    /**
     * The loading dialog shown here is cancelled only by LoginResponseHandler. The phone number is
     * a fixed literal, so only the password varies between calls.
     */
    suspend fun loginCoroutine(password: String) {
        DialogUtil.showLoading(this)
        val phoneNumber = UserController.formatPhoneNumber("13000000000")
        UserController.login("phone", phoneNumber, null, password, null, LoginResponseHandler(this))
    }

    /**
     * Runs on a login response. It cancels the loading dialog, posts LoginSuccessEvent on the
     * default EventBus, and then finishes the activity. The event is posted before finish.
     */
    class LoginResponseHandler(private val activity: EnvironmentActivity) : (LoginResponse) -> Unit {
        override fun invoke(loginResponse: LoginResponse) {
            DialogUtil.cancelLoading()
            org.greenrobot.eventbus.EventBus.getDefault().post(LoginSuccessEvent(loginResponse))
            activity.finish()
        }
    }

    /**
     * Accepts only input that starts with "http" (which also matches "https") and ends with "/".
     * For example, a value ending in "/api/" passes, but one ending in "/api" is rejected with a
     * toast that shows the current base address as the expected format.
     */
    class BaseUrlInputHandler(private val thisApply: TextView) : (String) -> Unit {
        override fun invoke(url: String) {
            if (url.startsWith("http") && url.endsWith("/")) {
                thisApply.text = "当前环境地址: $url"
                // Make "pax_common" the active preferences store before writing to it
                if (SharedPrefsManager.currentSpName != "pax_common") {
                    val sharedPreferences =
                        BaseLayerDelegate.sApplication.getSharedPreferences("pax_common", Context.MODE_PRIVATE)
                    SharedPrefsManager.sharedPreferences = sharedPreferences
                    val editor = sharedPreferences.edit()
                    SharedPrefsManager.editor = editor
                    SharedPrefsManager.currentSpName = "pax_common"
                }
                // The value is passed first and the key second. The write happens before
                // restartApp is called.
                SharedPrefsManager.put(url, "APP_ENV_CUSTOM_BASE_URL")
                ToastUtil.showToast("切换到自定义环境: $url", false)
                AppFunctionHelper.restartApp(PaxApplication.instance)
            } else {
                ToastUtil.showToast("格式不对，请参照正确格式【${EnvironmentConfig.getBaseUrl()}】重新输入", false)
            }
        }

    }

    /**
     * Does no validation: any string is accepted. The same value goes into three AppUrls fields,
     * and then the whole screen is redrawn through updateUI.
     */
    class WritingH5UrlHandler(private val thisApply: TextView, private val activity: EnvironmentActivity) :
        (String) -> Unit {
        override fun invoke(h5Url: String) {
            thisApply.text = "写作H5地址: $h5Url"
            AppUrls.writingBaseUrl = h5Url
            AppUrls.writingWxMiniUrl = h5Url
            AppUrls.writingEditorUrl = h5Url
            activity.updateUI()
        }
    }

    /**
     * Checks only the "http" prefix, with no trailing-slash rule. On rejection the toast shows the
     * current wechatPayUrl as the expected format.
     */
    class WechatPayUrlHandler(private val thisApply: TextView) : (String) -> Unit {
        override fun invoke(payUrl: String) {
            if (payUrl.startsWith("http")) {
                thisApply.text = "微信支付H5地址: $payUrl"
                AppUrls.wechatPayUrl = payUrl
                AppUrls.wechatPayUrl = payUrl
            } else {
                ToastUtil.showToast("格式不对，请参照正确格式【${AppUrls.wechatPayUrl}】重新输入", false)
            }
        }
    }

    /**
     * Writes the accepted value to both mallUrl and mallTestUrl. The rejection toast shows
     * EnvConfig.getHelpUrl, the same value this row displays.
     */
    class PitayaStoreUrlHandler(private val thisApply: TextView) : (String) -> Unit {
        override fun invoke(storeUrl: String) {
            if (storeUrl.startsWith("http")) {
                thisApply.text = "商城H5地址: $storeUrl"
                AppUrls.mallUrl = storeUrl
                AppUrls.mallTestUrl = storeUrl
            } else {
                ToastUtil.showToast("格式不对，请参照正确格式【${EnvironmentConfig.getHelpUrl()}】重新输入", false)
            }
        }
    }

    /**
     * Writes the accepted value to both vipUrl and vipTestUrl. The rejection toast shows
     * EnvConfig.getAgreementUrl, the value this row displays.
     */
    class MembershipUrlHandler(private val thisApply: TextView) : (String) -> Unit {
        override fun invoke(membershipUrl: String) {
            if (membershipUrl.startsWith("http")) {
                thisApply.text = "会员H5地址: $membershipUrl"
                AppUrls.vipUrl = membershipUrl
                AppUrls.vipTestUrl = membershipUrl
            } else {
                ToastUtil.showToast("格式不对，请参照正确格式【${EnvironmentConfig.getAgreementUrl()}】重新输入", false)
            }
        }
    }

    /**
     * Writes the accepted value to both freeVipInviteUrl and freeVipInviteTestUrl. The rejection
     * toast shows EnvConfig.getPrivacyUrl, the value this row displays.
     */
    class InviteUrlHandler(private val thisApply: TextView) : (String) -> Unit {
        override fun invoke(inviteUrl: String) {
            if (inviteUrl.startsWith("http")) {
                thisApply.text = "邀请有礼H5地址: $inviteUrl"
                AppUrls.freeVipInviteUrl = inviteUrl
                AppUrls.freeVipInviteTestUrl = inviteUrl
            } else {
                ToastUtil.showToast("格式不对，请参照正确格式【${EnvironmentConfig.getPrivacyUrl()}】重新输入", false)
            }
        }
    }
}
