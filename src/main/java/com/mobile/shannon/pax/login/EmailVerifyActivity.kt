/*
 * Drives a login screen where the user enters a code sent to an email address. On start, initData
 * lets FeatureFlags.dispatchBySmsVerifyTimes pick one path: send a code at once, show a slider
 * verification dialog first, or show a toast that the request limit is reached. The buttons are
 * wired to EmailVerifyClickListener instances told apart by an index. Continue launches
 * emailLogin, which passes the intent's email, the trimmed code and any password to
 * UserController.login.
 */
package com.mobile.shannon.pax.login

import app.ui.view.addTextChangedListener
import app.ui.view.setVisible
import app.util.CommonUtils
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.android.synthetic.main.activity_email_verfiy.*
import kotlinx.coroutines.launch

class EmailVerifyActivity : PaxBaseActivity() {

    companion object {
        const val NO_VALUE = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_email_verfiy
    }

    private val title = "邮箱验证页"

    override fun initData() {
        // Each argument is a callback and only the chosen one runs; launch starts
        // sendCodeCoroutine in this activity's own coroutine scope.
        FeatureFlags.dispatchBySmsVerifyTimes(
            thenAction = {
                launch { sendCodeCoroutine() }
            },
            elseAction = {
                DialogUtil.showSliderVerifyDialog(this, EmailVerifyResendLauncher(this))
            },
            exceedLimitAction = {
                ToastUtil.showToast(getString(R.string.req_verify_code_exceed_limit), false)
            })
    }

    override fun initViews() {
        mBackBtn.setOnClickListener(EmailVerifyClickListener(this, 0))
        mHintTv0.setText(getString(R.string.verify_code_already_sent_to) + email)

        // init input container
        mVerifyCodeEt.addTextChangedListener {
            afterTextChangedListener = EmailVerifyInputWatcher(this@EmailVerifyActivity)
        }

        mResendTv.setOnClickListener(EmailVerifyClickListener(this, 1))

        mContactUsTv?.setOnClickListener(EmailVerifyClickListener(this, 2))

        // Comparing with true hides the password-login link when userRegisterInfo or
        // password_exist is null.
        mPasswordLoginTv.setVisible(UserController.userRegisterInfo?.password_exist == true)
        mPasswordLoginTv.setOnClickListener(EmailVerifyClickListener(this, 3))

        mContinueBtn.setOnClickListener {
            launch { emailLogin() }
        }
    }

    override fun getPageName(): String {
        return title
    }

    /**
     * Falls back to an empty string when the extra is absent, so the hint text and the login call
     * never receive null.
     */
    val email by lazy { intent.getStringExtra("email") ?: "" }

    private val password by lazy { intent.getStringExtra("password") ?: "" }

    suspend fun emailLogin() {
        // On failure the loading dialog is dismissed and mHintTv2 is shown. On success the
        // credential kind is stored before LoginHelper handles the response, so an empty password
        // gives "verify_code".
        UserController.login(
            loginType = "email",
            email = email,
            verifyCode = CommonUtils.getTrimmedText(mVerifyCodeEt),
            password = password,
            errorHandler = {
                DialogUtil.dismissLoading()
                mHintTv2.setVisible(true)
            },
            handler = {
                // Remember which credential the last email login used
                FeatureFlags.emailLastLoginWith = if (password.isBlank()) {
                    "verify_code"
                } else {
                    "password"
                }
                LoginHelper.handleLoginResponse(this, it)
            })
    }
}
