/*
 * Binds a phone number by SMS code, either to the current account or, when arguments carry a bind
 * key, through the third-party bind flow. Pressing send starts the shared countdownTimer and calls
 * requestSmsCode, which stores any returned verify-code response for the third-party submit. The
 * text listeners update two empty flags, and the delegates behind those flags switch the bind
 * button on and off. The submit blocks are extension functions that read this fragment's fields
 * when they run.
 */
package com.mobile.shannon.pax.user.bind

import app.ui.view.addTextChangedListener
import app.ui.view.setGone
import app.ui.view.setVisible
import app.util.getTrimmedText
import com.mobile.shannon.base.activity.BaseFragment
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.event.CountryCodeSelectEvent
import com.mobile.shannon.pax.entity.user.ThirdPartyVerifyCodeResponse
import com.mobile.shannon.pax.login.LoginHelper
import com.mobile.shannon.pax.util.CountdownHelper
import kotlinx.android.synthetic.main.fragment_bind_phone.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BindPhoneFragment : BaseFragment() {

    /**
     * One full countdown in milliseconds (60 000); resetSendSmsButton also compares against it.
     */
    val countDownMillis = 60 * 1000L

    /**
     * Shared by the send actions, onDestroy and resetSendSmsButton; it can be replaced with a new
     * instance.
     */
    var countDownTimer: CountdownHelper? = null

    /**
     * Setting either flag runs its delegate's afterChange, which enables the bind button only when
     * both flags are false.
     */
    var mPhoneIsEmpty by PhoneEmptyObserver(true, this)
    var mSmsCodeIsEmpty by SmsCodeEmptyObserver(true, this)

    override fun getLayoutId() = R.layout.fragment_bind_phone

    /**
     * A missing argument gives an empty string, so the bind button takes the plain bindPhoneSubmit
     * path.
     */
    val thirdPartyBindKey by lazy { arguments?.getString("THIRD_BIND_KEY") ?: "" }
    val thirdPartyLoginTag by lazy { arguments?.getString("THIRD_LOGIN_TAG") ?: "" }

    /**
     * Filled by requestSmsCode; its id is sent as roleChoice in thirdPartyBind, or null if no
     * response has arrived.
     */
    var thirdPartyVerifyCode: ThirdPartyVerifyCodeResponse? = null

    override fun initViews() {
        if (thirdPartyBindKey.isNotBlank()) {
            mTitleTv.setVisible(true)
            mDescTv.setGone(true)
        }
        // The timer is built before any click, so countDownTimer is non-null when the send actions
        // run.
        countDownTimer = CountdownHelper(countDownMillis, SmsCountDownCallback(this, countDownMillis))
        mSendSmsCodeBtn.setOnClickListener {
            // checkEnableAndHandle chooses which of the three actions runs.
            mSendSmsCodeBtn.checkEnableAndHandle(SendSmsClickAction(this), BindClickAction(this), ExceedLimitToast(this))
        }
        mEtPhoneNum.addTextChangedListener {
            afterTextChangedListener = PhoneEmptyStateListener(this@BindPhoneFragment)
        }
        mEtSmsCode.addTextChangedListener {
            afterTextChangedListener = CodeEmptyStateListener(this@BindPhoneFragment)
        }
        // After a third-party sign-in there is no session yet: the bind key binds and signs in.
        mBindBtn.setOnClickListener { launch(block = if (thirdPartyBindKey.isBlank()) bindPhoneSubmit() else thirdPartyBind()) }
        // With no current country, the button text is empty.
        mCountryCodeBtn.text = LoginHelper.currentCountry?.showText() ?: ""
        mCountryCodeBtn.setOnClickListener(SelectCountryCodeClickAction(this))
        mConfirmBindBtn.setOnClickListener { launch(block = thirdPartyBind()) }
        mChangeBindBtn.setOnClickListener { requireActivity().finish() }
    }

    /**
     * Re-enables the send button and restores its label. The timer is rebuilt only when leftTime
     * differs from countDownMillis. For example, leftTime 60000 keeps the current timer, while
     * 25000 replaces it with a fresh 60-second helper.
     */
    fun resetSendSmsButton(leftTime: Long) {
        mSendSmsCodeBtn?.run {
            isEnabled = true
            text = getString(R.string.send_sms_code)
            if (leftTime != countDownMillis) {
                countDownTimer = CountdownHelper(countDownMillis, SmsCountDownCallback(this@BindPhoneFragment, countDownMillis))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops the countdown callback after the fragment is gone.
        countDownTimer?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {
    }

    /**
     * Runs on the main thread, so the button text can be set directly from the selected country
     * entity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCountryCodeSelectEvent(event: CountryCodeSelectEvent) {
        mCountryCodeBtn.text = event.countryCodeEntity.showText()
    }

    companion object {
        /**
         * The phone number is read when the click happens, before the coroutine starts. A Success
         * whose data is not a ThirdPartyVerifyCodeResponse stores null. A failure leaves the
         * previous value unchanged.
         */
        fun requestSmsCode(fragment: BindPhoneFragment) {
            val phoneNumber = fragment.mEtPhoneNum.getTrimmedText()
            fragment.launch {
                val result = UserController.sendSmsVerifyCode(phoneNumber, fragment.thirdPartyLoginTag)
                if (result is Result.Success<*>) {
                    fragment.thirdPartyVerifyCode = result.data as? ThirdPartyVerifyCodeResponse
                }
            }
        }
    }
}
