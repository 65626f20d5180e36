/*
 * Shows a password screen that either logs in or registers the account passed in the intent, as an
 * email or phone plus a verify code. The mode comes from FeatureFlags.getInternationalLoginType():
 * "login" shows the forget-password and verify-code links, "register" shows the two hint layouts,
 * and the title and continue-button text follow the mode. Clicks go through
 * PasswordInputClickListener, built with this activity and a distinct tag, and password edits go
 * to PasswordInputValidationWatcher. The suspend functions send the account, account type, verify
 * code and trimmed password to UserController.submitPassword, then either show the error hint or
 * record success and hand the response to LoginHelper.
 */
package com.mobile.shannon.pax.login

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.isChinese
import app.util.getTrimmedText as inputText
import kotlinx.android.synthetic.main.activity_password_input.*
import app.ui.view.addTextChangedListener
import app.ui.view.visible

class PasswordInputActivity : PaxBaseActivity() {
    /**
     * Lazy, so the preference is read once, on first use. A missing value becomes "", which ends
     * the screen in initViews and labels the title and button with data_error.
     */
    val loginType by lazy {
        FeatureFlags.getInternationalLoginType() ?: ""
    }

    /**
     * A missing extra becomes "", so account and accountType fall through to the phone and then to
     * "".
     */
    val email by lazy {
        intent.getStringExtra("email") ?: ""
    }

    val phone by lazy {
        intent.getStringExtra("phone") ?: ""
    }

    val verifyCode by lazy {
        intent.getStringExtra("verify_code") ?: ""
    }

    private val hint by lazy {
        intent.getStringExtra("extra_hint") ?: ""
    }

    /**
     * Falls back to green_right when "hint_color" is absent. Being lazy, the color is first
     * resolved in initViews, once the activity has a context.
     */
    private val hintColor by lazy {
        intent.getIntExtra(
            "hint_color",
            ContextCompat.getColor(this, R.color.green_right)
        )
    }

    override fun getPageName(): String = "邮箱密码输入页"

    override fun getLayoutId(): Int {
        return R.layout.activity_password_input
    }

    override fun initViews() {
        // A missing mode or a missing email and phone both end the screen.
        if (loginType.isBlank() || account.isBlank()) {
            finish()
        }

        mBackBtn.setOnClickListener(PasswordInputClickListener(this, 0))

        mTitleTv.text = when (loginType) {
            "login" -> getString(R.string.please_input_password)
            "register" -> getString(R.string.create_a_new_account)
            else -> getString(R.string.data_error)
        }

        mHintTv2.apply {
            // The label is hidden when the extra_hint text is blank.
            visible = this@PasswordInputActivity.hint.isNotBlank()
            text = this@PasswordInputActivity.hint
            setTextColor(hintColor)
        }

        mHintTv3.apply {
            visible = account.isNotBlank()
            // Example: with account "123", this shows the account_prefix string followed by "123".
            text = getString(R.string.account_prefix) + account
        }
        mHintLayout0.visible = loginType == "register"
        mHintLayout1.visible = loginType == "register"

        // The view is nullable here, so the orientation step is skipped when it is null.
        // Non-Chinese locales stack the bottom items vertically.
        mBottomContainer?.run {
            orientation = if (!isChinese()) {
                LinearLayoutCompat.VERTICAL
            } else {
                LinearLayoutCompat.HORIZONTAL
            }
        }

        mForgetTv.apply {
            visible = loginType == "login"
            setOnClickListener(PasswordInputClickListener(this@PasswordInputActivity, 1))
        }

        mPasswordEt.addTextChangedListener {
            afterTextChangedListener = PasswordInputValidationWatcher(this@PasswordInputActivity)
        }

        mVerifyCodeLoginTv.apply {
            visible = loginType == "login"
            setOnClickListener(PasswordInputClickListener(this@PasswordInputActivity, 2))
        }

        mContinueBtn.apply {
            // The button starts disabled. Enabling it is left to the listeners attached in this
            // method.
            setEnabled(false)
            text = when (loginType) {
                "login" -> getString(R.string.login)
                "register" -> getString(R.string.continue_txt)
                else -> getString(R.string.data_error)
            }

            setOnClickListener(PasswordInputClickListener(this@PasswordInputActivity, 3))
        }
    }

    override fun initData() {
    }

    /**
     * Opens the security verify dialog, with a handler bound to this activity for the login
     * response.
     */
    class ForgetPasswordAction(private val activity: PasswordInputActivity) : () -> Unit {
        override fun invoke() {
            LoginHelper.showSecurityVerifyDialog(
                activity,
                PasswordInputLoginResponseHandler(activity)
            )
        }
    }

    /**
     * Shows the slider verify dialog, with PasswordInputStartLoginAction as its follow-up.
     */
    class LoginHelpDialogAction(private val activity: PasswordInputActivity) : () -> Unit {
        override fun invoke() {
            DialogUtil.showSliderVerifyDialog(
                activity,
                PasswordInputStartLoginAction(activity)
            )
        }
    }

    class VerifyCodeLimitToast(private val activity: PasswordInputActivity) : () -> Unit {
        override fun invoke() {
            ToastUtil.showToast(
                activity.getString(R.string.req_verify_code_exceed_limit),
                false
            )
        }
    }

    val account: String
        get() {
            return when {
                email.isNotBlank() -> email
                phone.isNotBlank() -> phone
                else -> ""
            }
        }

    /**
     * Checks in the same order as account, so the type always names the extra that account
     * returned.
     */
    val accountType: String
        get() {
            return when {
                email.isNotBlank() -> "email"
                phone.isNotBlank() -> "phone"
                else -> ""
            }
        }

    companion object {}

    // Sends the account, verify code and password; shows the error hint on failure.
    suspend fun passwordLoginCoroutine() {
        // The password is read through the inputText alias of getTrimmedText.
        UserController.submitPassword(
            accountType,
            account,
            verifyCode,
            mPasswordEt.inputText(),
            {
                // The loading dialog is dismissed on both outcomes.
                DialogUtil.dismissLoadingDialog()
                mLoginErrorHint.visible = true
            },
            {
                // Success is recorded before the dialog closes and LoginHelper takes over.
                FeatureFlags.onLoginSuccess("password")
                DialogUtil.dismissLoadingDialog()
                LoginHelper.handleLoginResponse(this, it)
            }
        )
    }

    // Sends the account, verify code and password; shows the error hint on failure.
    suspend fun verifyCodeLoginCoroutine() {
        // Sends the same request, with the same callbacks, as passwordLoginCoroutine.
        UserController.submitPassword(
            accountType,
            account,
            verifyCode,
            mPasswordEt.inputText(),
            {
                DialogUtil.dismissLoadingDialog()
                mLoginErrorHint.visible = true
            },
            {
                FeatureFlags.onLoginSuccess("password")
                DialogUtil.dismissLoadingDialog()
                LoginHelper.handleLoginResponse(this, it)
            }
        )
    }

    // Sends the account, verify code and password; shows the error hint on failure.
    suspend fun registerCoroutine() {
        UserController.submitPassword(
            accountType,
            account,
            verifyCode,
            mPasswordEt.inputText(),
            {
                DialogUtil.dismissLoadingDialog()
                mLoginErrorHint.visible = true
            },
            {
                // Differs from the login paths only here, where a registration is recorded instead
                // of a login.
                FeatureFlags.onRegisterSuccess("password")
                DialogUtil.dismissLoadingDialog()
                LoginHelper.handleLoginResponse(this, it)
            }
        )
    }
}
