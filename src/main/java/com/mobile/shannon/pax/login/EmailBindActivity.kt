/*
 * Lets the user bind or change an email address. The send-code button first checks a request
 * limit, then shows a slider check whose callback calls onVerifyPassed; that starts a 60-second
 * countdown and requests an email code. Text listeners refresh the bind button through
 * updateBindButton, and isSmsCodeSent is one of its inputs. A password field is shown and sent
 * only when the account has no password.
 */
package com.mobile.shannon.pax.login

import com.mobile.shannon.base.service.Result
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.util.CountdownHelper
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import app.ui.view.addTextChangedListener
import app.ui.view.setVisible
import kotlinx.android.synthetic.main.activity_bind_email.*
import kotlinx.coroutines.launch
import app.util.CommonUtils

class EmailBindActivity : PaxBaseActivity() {

    private val pageTitle = "邮箱绑定页"

    /**
     * 短信计时器
     */
    var smsTimer: CountdownHelper? = null

    /**
     * 倒计时总长度
     */
    val smsCountdownMillis: Long = 60 * 1000L

    /**
     * Set to true only after reqEmailVerifyCode succeeds, and never reset; updateBindButton uses
     * it only when no password exists.
     */
    var isSmsCodeSent = false

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_email
    }

    override fun initViews() {
        mBackBtn.setOnClickListener {
            finish()
        }

        // Created once per activity; the listener keeps a reference to this activity to update the
        // send button.
        smsTimer = CountdownHelper(
            smsCountdownMillis, EmailBindCountDownListener(this, smsCountdownMillis)
        )

        // Title reads "bind" when the stored email is null or blank, otherwise "change".
        mTitleTv.text = PaxApplication.getAppContext().getString(
            if (UserController.userInfo?.email.isNullOrBlank()) {
                R.string.bind_email
            } else {
                R.string.change_email
            }
        )

        mSendSmsCodeBtn.setOnClickListener {
            // The first lambda runs when the limit allows another request; the second only shows a
            // toast.
            LoginHelper.checkVerifyCodeLimit({
                DialogUtil.showSliderVerifyDialog(this, EmailBindVerifyCallback(this))
            }, {
                ToastUtil.show(getString(R.string.req_verify_code_exceed_limit), false)
            })
        }

        mEmailEt.addTextChangedListener { afterTextChangedListener = EmailBindFieldChangeListener(this@EmailBindActivity) }
        mEtSmsCode.addTextChangedListener { afterTextChangedListener = EmailBindFieldChangeListenerAlt(this@EmailBindActivity) }
        // A null userInfo also counts as having no password, so these views are shown then.
        mHintLayout0.setVisible(isPasswordUnset())
        mHintLayout1.setVisible(isPasswordUnset())
        mPasswordEt.setVisible(isPasswordUnset())
        mPasswordEt.addTextChangedListener {
            afterTextChangedListener = EmailBindPasswordStrengthListener(this@EmailBindActivity)
        }

        mBindBtn.setOnClickListener {
            bindEmailLauncher()
        }
    }

    override fun initData() {
    }

    override fun getPageName(): String {
        return pageTitle
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks from reaching views of a destroyed activity.
        smsTimer?.cancel()
    }

    /**
     * 绑定邮箱
     */
    private fun bindEmailLauncher() = launch {
        val email = CommonUtils.getTrimmedText(mEmailEt)
        val smsCode = CommonUtils.getTrimmedText(mEtSmsCode)
        // Only a password-less account sends a password; otherwise null is passed.
        val password = if (isPasswordUnset()) CommonUtils.getTrimmedText(mPasswordEt) else null
        val result = UserController.bindEmail(email, smsCode, password, null)
        // On any non-success result the page stays open and nothing is shown here.
        if (result is Result.Success<*>) {
            finish()
        }
    }

    /**
     * 人机验证通过后开始倒计时并发送验证码
     */
    fun onVerifyPassed() {
        // The countdown starts before the request returns, so it runs even if sending fails.
        smsTimer?.startTimer()
        launch { sendEmailCode() }
    }

    private suspend fun sendEmailCode() {
        val result = UserController.reqEmailVerifyCode(CommonUtils.getTrimmedText(mEmailEt))
        if (result is Result.Success<*>) {
            isSmsCodeSent = true
            updateBindButton()
        }
    }

    private class EmailBindCountDownListener(private val activity: EmailBindActivity, private val defaultValue: Long) : CountdownHelper.TickListener {
        override fun onTick(timeLeft: Long) {
            // Looks the button up on each tick and skips the update if it is absent. Integer
            // division truncates, e.g. 59500 ms shows "59".
            val sendSmsCodeBtn = activity.findViewById<QuickSandFontTextView>(R.id.mSendSmsCodeBtn)
            if (sendSmsCodeBtn != null) {
                sendSmsCodeBtn.isEnabled = false
                val timeLeftSec = timeLeft / 1000
                sendSmsCodeBtn.text = "$timeLeftSec"
            }
        }

        override fun onFinish() {
            activity.resetSendCodeButton(defaultValue)
        }
    }

    fun resetSendCodeButton(defaultValue: Long) {
        mSendSmsCodeBtn?.apply {
            isEnabled = true
            text = getString(R.string.send_sms_code)
            if (defaultValue != smsCountdownMillis) {
                smsTimer = CountdownHelper(
                    smsCountdownMillis, EmailBindCountDownListener(
                        this@EmailBindActivity, smsCountdownMillis
                    )
                )
            }
        }
    }

    fun updateBindButton() {
        // With no password set, a sent code is also required; in both cases the email must be
        // valid and the code non-blank.
        val isEnabled = if (isPasswordUnset()) {
            isSmsCodeSent && LoginHelper.isValidEmail(mEmailEt.text.toString()) && mEtSmsCode.text.toString().isNotBlank()
        } else {
            LoginHelper.isValidEmail(mEmailEt.text.toString()) && mEtSmsCode.text.toString().isNotBlank()
        }
        mBindBtn.isEnabled = isEnabled
    }

    private fun isPasswordUnset() = UserController.userInfo?.passwordExist != true
}
