/*
 * Runs the forgot-password step in which the user gets an SMS code and verifies it for a phone
 * number. The FROM_WHERE extra picks the mode: "LOGIN" lets the user type the number and pick a
 * country code, while any other value locks in the signed-in user's phone. Sending a code starts a
 * 60-second CountdownHelper and launches SendVerifyCodeCoroutine. Continue verifies the code
 * through UserController and, on success, hands off to ResetPasswordActivity.
 */
package com.mobile.shannon.pax.login

import android.content.Intent
import androidx.core.content.ContextCompat
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.event.CountryCodeSelectEvent
import com.mobile.shannon.pax.user.countrycode.CountryCodeSelectActivity
import com.mobile.shannon.pax.util.CountdownHelper
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.android.synthetic.main.activity_forget_password.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.properties.Delegates
import app.util.getTrimmedText
import app.ui.view.addTextChangedListener
import app.ui.view.setGone

class ForgetPasswordActivity : PaxBaseActivity() {

    override fun getLayoutId() = R.layout.activity_forget_password

    private val title = "忘记密码页"

    override fun getPageName() = title

    /**
     * Falls back to "LOGIN" when the extra is absent, so a plain launch behaves like the login
     * flow.
     */
    private val fromWhere by lazy { intent.getStringExtra("FROM_WHERE") ?: "LOGIN" }

    /**
     * Outside the login flow this reads the stored user phone rather than the field, giving ""
     * when no user info is loaded.
     */
    fun getPhoneNumber() = if (fromWhere == "LOGIN") {
        mEtPhoneNum.getTrimmedText()
    } else {
        UserController.userInfo?.phone ?: ""
    }

    var countDownTimer: CountdownHelper? = null
    val countdownMillis: Long = 60000L

    // Continue is only enabled while both the phone number and the sms code are filled in
    var mPhoneIsEmpty: Boolean by Delegates.observable(true) { _, _, v2 -> mContinueBtn.isEnabled = !v2 && !mSmsCodeIsEmpty }
    var mSmsCodeIsEmpty: Boolean by Delegates.observable(true) { _, _, v2 -> mContinueBtn.isEnabled = !v2 && !mPhoneIsEmpty }

    /**
     * Only a Result.Success moves on: it forwards the same FROM_WHERE to ResetPasswordActivity and
     * closes this screen. Any other result leaves the user here with no change.
     */
    suspend fun resetPasswordCoroutine(phone: String, smsCode: String) {
        val result = UserController.verifySmsCode(phone, smsCode)
        if (result is Result.Success) {
            val activity = this
            startActivity(Intent(activity, ResetPasswordActivity::class.java).apply {
                putExtra("FROM_WHERE", fromWhere)
            })
            finish()
        }
    }

    override fun initData() {}

    override fun initViews() {
        LoginHelper.readCountryCodeList()

        mBackBtn.setOnClickListener { finish() }

        if (fromWhere == "LOGIN") {
            mTitleBar.setGone(true)
        } else {
            mCountryCodeBtn.setGone(true)
            // Setting this flag runs its observer, but Continue stays disabled until
            // mSmsCodeIsEmpty also becomes false.
            mPhoneIsEmpty = false
            mEtPhoneNum.isEnabled = false
            mEtPhoneNum.setText(getPhoneNumber())
            mEtPhoneNum.background = ContextCompat.getDrawable(this, R.drawable.shape_login_edt_focus)
            mEtSmsCode.requestFocus()
        }

        // Both the helper and its listener get the same 60000 ms duration.
        countDownTimer = CountdownHelper(countdownMillis, VerifyCodeCountDownListener(this, countdownMillis))

        mSendSmsCodeBtn.setOnClickListener { sendSmsCodeAction() }

        mContinueBtn.setOnClickListener { continueAction() }

        mEtPhoneNum.addTextChangedListener { afterTextChangedListener = ForgetPasswordPhoneWatcher(this@ForgetPasswordActivity) }

        mEtSmsCode.addTextChangedListener { afterTextChangedListener = ForgetPasswordCodeWatcher(this@ForgetPasswordActivity) }

        mCountryCodeBtn.run {
            text = LoginHelper.currentCountry?.showText() ?: ""
            setOnClickListener { CountryCodeSelectActivity.Launcher.start(this@ForgetPasswordActivity) }
        }
    }

    private fun continueAction() {
        val phone = getPhoneNumber()
        val smsCode = mEtSmsCode.getTrimmedText()
        launch {
            resetPasswordCoroutine(phone, smsCode)
        }
    }

    /**
     * Re-enables the send button and restores its label. The timer is rebuilt only when the value
     * differs from the full duration: 60000 keeps the current helper, while 30000 replaces it with
     * a fresh 60-second one.
     */
    fun updateCountdown(millisUntilFinished: Long) {
        with(mSendSmsCodeBtn) {
            isEnabled = true
            text = getString(R.string.send_sms_code)
        }
        if (millisUntilFinished != countdownMillis) {
            countDownTimer = CountdownHelper(countdownMillis, VerifyCodeCountDownListener(this, countdownMillis))
        }
    }

    class ExceedLimitToastAction(val activity: ForgetPasswordActivity) : () -> Unit {
        override fun invoke() {
            ToastUtil.showToast(activity.getString(R.string.req_verify_code_exceed_limit), false)
        }
    }

    private val exceedLimitToastAction = ExceedLimitToastAction(this)

    class ShowCountryPickerAction(val activity: ForgetPasswordActivity) : () -> Unit {
        override fun invoke() {
            // Despite the class name, this opens the slider verification dialog and passes
            // ForgetPasswordCancelAction as its cancel handler.
            DialogUtil.showSliderVerifyDialog(activity, ForgetPasswordCancelAction(activity))
        }
    }

    private val showCountryPickerAction = ShowCountryPickerAction(this)

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the countdown listener from calling back into this activity after it is
        // destroyed.
        countDownTimer?.cancel()
    }

    class SendSmsCodeAction(val activity: ForgetPasswordActivity) : () -> Unit {
        override fun invoke() {
            // The countdown starts before the send request runs, so it does not wait for that
            // request's result.
            activity.countDownTimer?.startTimer()
            activity.launch {
                SendVerifyCodeCoroutine(activity)()
            }
        }
    }

    private val sendSmsCodeAction = SendSmsCodeAction(this)

    /**
     * This EventBus subscriber runs on the main thread and shows the selected country on the
     * button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCountryCodeSelectEvent(event: CountryCodeSelectEvent) {
        mCountryCodeBtn.text = event.countryCodeEntity.showText()
    }

}
