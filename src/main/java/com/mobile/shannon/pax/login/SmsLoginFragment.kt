/*
 * Drives the SMS login screen. initViews wires each control to a shared LoginClickListener tagged
 * with a distinct index, adds text watchers to the phone and code fields, and builds the resend
 * countdown. The two empty flags are delegated to observable properties that toggle the login
 * button, so the button depends on both fields together. Every view lookup goes through
 * findCachedView, whose cache is emptied in onDestroyView so a recreated view hierarchy is
 * searched again. The EventBus handlers update the phone field and the country code label on the
 * main thread.
 */
package com.mobile.shannon.pax.login

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import com.mobile.shannon.base.activity.BaseFragment
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.event.CountryCodeSelectEvent
import com.mobile.shannon.pax.entity.user.AccountInputEvent
import com.mobile.shannon.pax.widget.PowerfulEditText
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.pitaya.appwriter.PreferenceCheckedListener as CheckedChangeListener
import com.mobile.shannon.pax.user.bind.SmsCountDownCallback as CountdownTickCallback
import com.mobile.shannon.pax.login.LoginHelper as CountryCodeManager
import com.mobile.pitaya.appwriter.LoginClickListener
import com.mobile.shannon.base.utils.SharedPrefsManager as UserPrefs
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.mobile.shannon.pax.util.CountdownHelper as SmsCountdownTimer
import app.ui.view.addTextChangedListener

class SmsLoginFragment : BaseFragment() {

    /**
     * Maps view ids to views found in the current view; only non-null results are stored.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Default countdown length: 60000 ms, which is 60 seconds.
     */
    val smsCountdownMillis: Long = 60000

    /**
     * Replaced by initViews and resetSendSmsCodeBtn, and cancelled only in onDestroy.
     */
    var countDownTimer: SmsCountdownTimer? = null

    /**
     * Both flags start true (empty). Each delegate gets this fragment so it can read the other
     * flag and find the login button.
     */
    private val phoneIsEmptyDelegate = PhoneIsEmptyProperty(true, this)

    private val smsCodeIsEmptyDelegate = SmsCodeIsEmptyProperty(true, this)

    var mPhoneIsEmpty by phoneIsEmptyDelegate

    var mSmsCodeIsEmpty by smsCodeIsEmptyDelegate

    // 恢复发送验证码按钮；时长与默认不同时重建倒计时
    fun resetSendSmsCodeBtn(countdownMillis: Long) {
        // This is a nullable cast, so the method does nothing when the view doesn't exist yet or
        // has been destroyed.
        val sendBtn = findCachedView(R.id.mSendSmsCodeBtn) as QuickSandFontTextView?
        if (sendBtn != null) {
            sendBtn.isEnabled = true
            sendBtn.text = getString(R.string.send_sms_code)
            // A new timer is built with the 60000 ms default only when the given length differs
            // from it. Passing 60000 keeps the existing timer.
            if (countdownMillis != smsCountdownMillis) {
                countDownTimer = SmsCountdownTimer(smsCountdownMillis, CountdownTickCallback(this, smsCountdownMillis))
            }
        }
    }

    override fun initData() {
    }


    override fun getLayoutId(): Int = R.layout.fragment_sms_login


    override fun initViews() {
        // 国家代码
        (findCachedView(R.id.mCountryCodeBtn) as Button).run {
            // Shows an empty label when no current country is set.
            text = CountryCodeManager.currentCountry?.showText() ?: ""
            setOnClickListener(LoginClickListener(this@SmsLoginFragment, 0))
        }
        // 是否同意用户协议
        (findCachedView(R.id.mAgreeCheckBox) as AppCompatCheckBox).run {
            // 切换到 pax_user 偏好文件
            if (UserPrefs.prefsName != "pax_user") {
                val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                UserPrefs.sharedPreferences = sharedPreferences
                UserPrefs.editor = sharedPreferences.edit()
                UserPrefs.prefsName = "pax_user"
            }
            // The box is unchecked unless AGREE_USER_POLICY was stored as true.
            isChecked = UserPrefs.sharedPreferences.getBoolean("AGREE_USER_POLICY", false)
            setOnCheckedChangeListener(CheckedChangeListener(0))
        }
        // 倒计时
        countDownTimer = SmsCountdownTimer(smsCountdownMillis, CountdownTickCallback(this@SmsLoginFragment, smsCountdownMillis))
        // 发送验证码
        (findCachedView(R.id.mSendSmsCodeBtn) as QuickSandFontTextView).setOnClickListener(LoginClickListener(this, 1))
        // 登录
        (findCachedView(R.id.mLoginBtn) as QuickSandFontTextView).setOnClickListener(LoginClickListener(this, 2))
        // QQ 登录
        (findCachedView(R.id.mQQLoginBtn) as LinearLayout).run {
            PaxApplication.get().isThirdPartyLoginAvailable()
            visibility = View.VISIBLE
            setOnClickListener(LoginClickListener(this@SmsLoginFragment, 3))
        }
        // 微信登录
        (findCachedView(R.id.mWXLoginBtn) as LinearLayout).run {
            PaxApplication.get().isThirdPartyLoginAvailable()
            visibility = View.VISIBLE
            setOnClickListener(LoginClickListener(this@SmsLoginFragment, 4))
        }
        // 手机号
        (findCachedView(R.id.mEtPhoneNum) as PowerfulEditText).addTextChangedListener {
            // The watcher is given this fragment, so it can reach the fragment's fields and views.
            watcher = PhoneTextWatcher(this@SmsLoginFragment)
        }
        // 短信验证码
        (findCachedView(R.id.mEtSmsCode) as PowerfulEditText).addTextChangedListener {
            watcher = SmsCodeTextWatcher(this@SmsLoginFragment)
        }
        // 用户声明列表
        // 用户协议
        (findCachedView(R.id.mUserPolicyTv) as QuickSandFontTextView).run {
            setOnClickListener(LoginClickListener(this@SmsLoginFragment, 5))
        }
        // 隐私政策
        (findCachedView(R.id.mPrivacyPolicyTv) as QuickSandFontTextView).run {
            setOnClickListener(LoginClickListener(this@SmsLoginFragment, 6))
        }
    }

    /**
     * The timer is cancelled only when the fragment itself is destroyed, not when just its view
     * goes. A countdown can therefore outlive the view, and resetSendSmsCodeBtn's null check
     * covers that case.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This stops lookups after a view is recreated from returning views of the old hierarchy.
        clearViewCache()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveAccountInputEvent(event: AccountInputEvent) {
        // setText is called only when the text differs, because setText fires the text watchers
        // even for an identical value.
        if (event.inputAccount != (findCachedView(R.id.mEtPhoneNum) as PowerfulEditText).text.toString()) {
            (findCachedView(R.id.mEtPhoneNum) as PowerfulEditText).setText(event.inputAccount)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCountryCodeSelectEvent(event: CountryCodeSelectEvent) {
        (findCachedView(R.id.mCountryCodeBtn) as Button).text = event.countryCodeEntity.showText()
    }


    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns null while the fragment has no view or the id is absent. Such misses are not cached,
     * so the next call searches again.
     */
    fun findCachedView(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            val view = view
            cachedView = view?.findViewById(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView
    }
}
