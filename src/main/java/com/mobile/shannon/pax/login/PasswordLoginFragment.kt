/*
 * Runs a phone-and-password login screen. Two observable flags track whether the phone and
 * password fields are empty, and any write to either one recomputes the login button's enabled
 * state from both. initViews wires listeners to the views. Main-thread EventBus handlers push an
 * account string and a chosen country code into the views. LoginSubmitCoroutine sends the login
 * request.
 */
package com.mobile.shannon.pax.login

import android.widget.Button
import app.ui.view.addTextChangedListener
import com.mobile.shannon.base.activity.BaseFragment
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.entity.event.CountryCodeSelectEvent
import com.mobile.shannon.pax.entity.event.LoginSuccessEvent
import com.mobile.shannon.pax.entity.user.AccountInputEvent
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.PowerfulEditText
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**********
 * <pre>
 * 类说明：密码登录的Fragment
</pre> *
 */
class PasswordLoginFragment : BaseFragment() {

    /**
     * Both flags start true, and the button is only touched when a flag is assigned, so until then
     * its state comes from the layout.
     */
    var mPhoneIsEmpty: Boolean by PhoneEmptyDelegate(true, this)
    var mPasswordIsEmpty: Boolean by PasswordEmptyDelegate(true, this)
    /**********
     * <pre>
     * 类说明：电话是否为空逻辑委托类
    </pre> *
     */
    class PhoneEmptyDelegate(value: Boolean, private val fragment: PasswordLoginFragment) : ObservableProperty<Boolean>(value) {
        // Runs after every assignment, even one that leaves the value unchanged, and requireView
        // throws if the fragment has no view yet.
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // The button is enabled only when both flags are false: a filled phone (false) with an
            // empty password (true) gives !false && !true = false.
            fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mLoginBtn).isEnabled = !newValue && !fragment.mPasswordIsEmpty
        }
    }

    /**********
     * <pre>
     * 类说明：密码是否为空逻辑委托类
    </pre> *
     */
    class PasswordEmptyDelegate(value: Boolean, private val fragment: PasswordLoginFragment) : ObservableProperty<Boolean>(value) {

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mLoginBtn).isEnabled = !newValue && !fragment.mPhoneIsEmpty
        }
    }

    /*********************
     * 返回Fragment布局的方法重写
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_password_login
    }

    override fun initViews() {

        val countryCodeBtn = requireView().findViewById<Button>(R.id.mCountryCodeBtn)
        // If there is no current country, the button text is left empty.
        countryCodeBtn.text = LoginHelper.currentCountry?.showText() ?: ""

        // Each listener gets the fragment and its own index: 0 for country code, 1 for login, 2
        // for forgot password.
        countryCodeBtn.setOnClickListener(PasswordLoginClickListener(this, 0))
        requireView().findViewById<QuickSandFontTextView>(R.id.mLoginBtn).setOnClickListener(PasswordLoginClickListener(this, 1))
        requireView().findViewById<QuickSandFontTextView>(R.id.mForgotPasswordTv).setOnClickListener(PasswordLoginClickListener(this, 2))

        requireView().findViewById<PowerfulEditText>(R.id.mEtPhoneNum).addTextChangedListener {
            afterTextChangedListener = PasswordLoginAccountWatcher(this@PasswordLoginFragment)
        }

        requireView().findViewById<PowerfulEditText>(R.id.mEtPassword).addTextChangedListener {
            afterTextChangedListener = PasswordLoginPasswordWatcher(this@PasswordLoginFragment)
        }
    }

    override fun initData() {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveAccountInputEvent(event: AccountInputEvent) {
        //接收事件，将账号更新到输入框上
        if (event.inputAccount != requireView().findViewById<PowerfulEditText>(R.id.mEtPhoneNum).text.toString()) {
            requireView().findViewById<PowerfulEditText>(R.id.mEtPhoneNum).setText(event.inputAccount)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCountryCodeSelectEvent(event: CountryCodeSelectEvent) {
        //接收事件，将选中的国家区号更新到按钮上
        requireView().findViewById<Button>(R.id.mCountryCodeBtn).text = event.countryCodeEntity.showText()
    }

    /**********
     * <pre>
     * 类说明：登录过程的请求
    </pre> *
     */
    class LoginSubmitCoroutine(private val phone: String, private val pwd: String) {
        suspend operator fun invoke() {
            val phoneNumber = UserController.formatPhoneNumber(phone)
            val loginResponse = UserController.login("phone", phoneNumber, null, pwd, null, null)
            // Only a success records password as the last login method and posts the response
            // data.
            if (loginResponse is Result.Success) {
                UserPreferences.setPhoneLastLoginWith("password")
                //登录成功
                EventBus.getDefault().post(LoginSuccessEvent(loginResponse.data))
            }
            // This runs after any returned result, so the loading dialog closes on failure too,
            // but an exception thrown above skips it.
            DialogUtil.dismissLoading()
        }
    }
}
