/*
 * Collects a phone number and, once a registration lookup answers, opens either the
 * verification-code page or the password page, depending on the stored international login type.
 * initViews wires the back, country-code and continue buttons to PhoneInputClickListener instances
 * with different mode numbers, and attaches a PhoneTextWatcher to the phone field. An EventBus
 * subscriber updates the country-code label when a selection event arrives. handlePhoneInput calls
 * UserController.fetchRegisterInfo and, inside its callback, may switch the stored login type
 * between "login" and "register" before launching the next page through a file-private
 * startActivity helper.
 */
package com.mobile.shannon.pax.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.event.CountryCodeSelectEvent
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.android.synthetic.main.activity_phone_input.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.view.addTextChangedListener
import java.io.Serializable

class PhoneInputActivity : PaxBaseActivity() {

    private val mTitle = "手机号输入页"

    companion object {
        /**
         * Only mode 0 has a name; the country-code and continue buttons pass the literals 1 and 2.
         */
        const val DEFAULT_MODE = 0
    }

    /**
     * Because this is lazy, it is read once per activity, so later writes by handlePhoneInput do
     * not change it here. A null stored type becomes "", which initViews treats as blank.
     */
    private val loginType by lazy {
        FeatureFlags.getInternationalLoginType() ?: ""
    }

    override fun initViews() {
        // 没有登录类型时直接关闭
        if (loginType.isBlank()) finish()

        mBackBtn.setOnClickListener(PhoneInputClickListener(activity = this, mode = DEFAULT_MODE))
        with(mCountryCodeBtn) {
            // The label is left empty when LoginHelper has no current country.
            text = LoginHelper.currentCountry?.showText() ?: ""
            setOnClickListener(PhoneInputClickListener(activity = this@PhoneInputActivity, mode = 1))
        }
        // The PhoneTextWatcher is created with this activity and set as the after-text-changed
        // handler in the listener's setup block.
        mEtPhoneNum.addTextChangedListener {
            afterTextChangedListener = PhoneTextWatcher(this@PhoneInputActivity)
        }
        mContinueBtn.setOnClickListener(PhoneInputClickListener(activity = this, mode = 2))
    }

    override fun getLayoutId() = R.layout.activity_phone_input

    override fun initData() {
    }

    override fun getPageName() = mTitle

    /**
     * Delivery on the main thread is needed because the handler writes to a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCountryCodeSelectEvent(event: CountryCodeSelectEvent) {
        mCountryCodeBtn.text = event.countryCodeEntity.showText()
    }

    suspend fun handlePhoneInput(phone: String) {
        // 判断手机号是否注册过
        UserController.fetchRegisterInfo(phone) {
            // The loading dialog is closed before any branch runs, so it closes whatever the
            // lookup returns.
            DialogUtil.dismissLoading()
            // Only "login" and "register" are handled; any other value launches nothing.
            when (loginType) {
                "login" -> {
                    if (!it.is_registered) { //当前手机号没注册过进入注册流程
                        // The stored type becomes "register" for later pages, but the lazy
                        // loginType in this activity keeps "login".
                        FeatureFlags.setInternationalLoginType("register")
                        startActivity<PhoneVerifyActivity>(
                            "phone" to phone,
                            "extra_hint" to getString(R.string.account_not_exist_enter_verification_code_register),
                            "hint_color" to ContextCompat.getColor(this, R.color.red)
                        )
                    } else {
                        FeatureFlags.policyAgreed

                        // 确保当前使用的是 pax_user 偏好文件
                        if (SharedPrefsManager.prefsName != "pax_user") {
                            // This swaps the shared manager's file for every later
                            // SharedPrefsManager caller, not just the read below.
                            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                            SharedPrefsManager.sharedPreferences = sharedPreferences
                            SharedPrefsManager.editor = sharedPreferences.edit()
                            SharedPrefsManager.prefsName = "pax_user"
                        }
                        // If the key is missing, "verify_code" is used. For example, a stored
                        // "password" opens PasswordInputActivity, and an unknown value goes to the
                        // verify page like the default.
                        val lastLoginWithWhat = SharedPrefsManager.sharedPreferences.getString("PHONE_LAST_LOGIN_WITH", "verify_code")
                        when (lastLoginWithWhat) {
                            "verify_code" -> {
                                startActivity<PhoneVerifyActivity>("phone" to phone)
                            }
                            "password" -> {
                                startActivity<PasswordInputActivity>("phone" to phone)
                            }
                            else -> {
                                startActivity<PhoneVerifyActivity>("phone" to phone)
                            }
                        }
                    }
                }
                "register" -> {
                    if (it.is_registered) {//注册时手机号已经注册过，进入登录流程
                        // This mirrors the login branch: an existing account switches the type to
                        // "login" and shows the hint in green rather than red.
                        FeatureFlags.setInternationalLoginType("login")
                        startActivity<PhoneVerifyActivity>(
                            "phone" to phone,
                            "extra_hint" to getString(R.string.account_already_exist_and_login_verify_code),
                            "hint_color" to ContextCompat.getColor(this, R.color.green_right)
                        )
                    } else {
                        startActivity<PhoneVerifyActivity>("phone" to phone)
                    }
                }
            }
        }
    }

}

// 以键值对作为 extra 启动目标页面，值为 null 的参数跳过
private inline fun <reified T : Activity> Activity?.startActivity(vararg params: Pair<String, Any?>) {
    // When the receiver is null, the call does nothing and no activity starts.
    if (this == null) return
    val intent = Intent(this, T::class.java)
    for ((key, value) in params) {
        // String and the numeric types are tested before Serializable, so each uses its own typed
        // putExtra overload. A type that matches no branch throws before anything launches.
        when (value) {
            null -> {
            }
            is String -> intent.putExtra(key, value)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            is IntArray -> intent.putExtra(key, value)
            is LongArray -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("startActivity<reified T : Activity> error: params contains non-defined type, please use activity.startActivity.")
        }
    }
    // The member Activity.startActivity(Intent) takes precedence over this extension, so this call
    // does not recurse.
    startActivity(intent)
}
