/*
 * Email entry screen for login or sign-up: the mode string comes from the stored international
 * login type and is read once through a lazy value. The continue button's listener receives the
 * activity and is expected to call checkAccount, which looks up the email's registration state.
 * The result decides whether to open the password screen, open the verification screen, or stay
 * here and mark the field as an unknown account. A cached last-login method in the shared
 * "pax_user" preferences chooses between password and code for existing accounts.
 */
package com.mobile.shannon.pax.login

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.localized as app_localized
import com.mobile.shannon.base.BaseLayerDelegate
import app.ui.view.addTextChangedListener
import app.ui.view.setVisible
import kotlinx.android.synthetic.main.activity_email_input.*

/**
 * 账号邮箱输入页面
 * 包含 登录邮箱 和 注册邮箱 两种输入模式（参见[emailTypeLazy]）
 */
class EmailInputActivity : PaxBaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_email_input

    override fun getPageName(): String = "邮箱输入页"

    // Evaluated on first access and then cached for the activity's life, so later writes to the
    // stored login type do not change this value. A null stored type becomes an empty string.
    private val emailTypeLazy = lazy {
        FeatureFlags.getInternationalLoginType() ?: ""
    }

    override fun initData() {
    }

    override fun initViews() {
        // An empty or whitespace-only mode has no branch in checkAccount, so the screen is closed.
        if (emailTypeLazy.value.isBlank()) {
            finish()
        }

        // The back button uses mode 0 and the continue button uses mode 1, so one listener class
        // serves both buttons.
        mBackBtn.setOnClickListener(EmailInputClickListener(this, DEFAULT_MODE))
        mEmailEt.addTextChangedListener { afterTextChangedListener = EmailInputTextWatcher(this@EmailInputActivity) }
        mContinueBtn.setOnClickListener(EmailInputClickListener(this, 1))
    }

    // 检查输入框邮箱是否已注册/存在后跳转
    suspend fun checkAccount(email: String) {
        UserController.fetchRegisterInfo(email) { registerInfo ->
            DialogUtil.dismissLoading()
            // Only "register" and "login" are handled; any other mode just dismisses the loading
            // dialog.
            when (emailTypeLazy.value) {
                "register" -> {
                    // Signing up with an email that already exists turns into a login. The stored
                    // type is changed to "login", and the password screen is shown with a green
                    // hint explaining why.
                    if (registerInfo.is_registered) {
                        FeatureFlags.setInternationalLoginType("login")
                        val intent = Intent(this@EmailInputActivity, PasswordInputActivity::class.java)
                        intent.putExtra("email", email)
                        intent.putExtra("extra_hint", getString(R.string.account_already_exist_and_login_password))
                        intent.putExtra("hint_color", ContextCompat.getColor(this@EmailInputActivity, R.color.green_right))
                        startActivity(intent)
                    } else {
                        val intent = Intent(this@EmailInputActivity, EmailVerifyActivity::class.java)
                        intent.putExtra("email", email)
                        startActivity(intent)
                    }
                }
                "login" -> {
                    // An unknown account keeps the user on this page, showing a red border and a
                    // localized hint.
                    if (!registerInfo.is_registered) {
                        mEmailEt.setBackgroundResource(R.drawable.shape_login_edt_focus_red_border)
                        mHintTv.setVisible(true)
                        mHintTv.text = "账号不存在".app_localized("Account does not exist.")
                    } else {
                        // Read from UserController.userRegisterInfo rather than the callback's
                        // registerInfo; null counts as no password.
                        val password_exist = UserController.userRegisterInfo?.password_exist ?: false
                        var cachedEmailLastLoginWith: String? = null
                        if (password_exist) {
                            // 读取 pax_user 中记录的上次邮箱登录方式
                            if (SharedPrefsManager.currentName != "pax_user") {
                                val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                                SharedPrefsManager.sharedPreferences = sharedPreferences
                                SharedPrefsManager.editor = sharedPreferences.edit()
                                SharedPrefsManager.currentName = "pax_user"
                            }
                            cachedEmailLastLoginWith = SharedPrefsManager.sharedPreferences.getString("EmailLastLoginWith", "verify_code")
                        }
                        // Only a cached "password" opens the password screen. If no password
                        // exists the value stays null, and a missing key reads as "verify_code",
                        // so both cases go to the verification screen.
                        if (cachedEmailLastLoginWith == "password") {
                            val intent = Intent(this@EmailInputActivity, PasswordInputActivity::class.java)
                            intent.putExtra("email", email)
                            startActivity(intent)
                        } else {
                            val intent = Intent(this@EmailInputActivity, EmailVerifyActivity::class.java)
                            intent.putExtra("email", email)
                            startActivity(intent)
                        }
                    }
                }
            }
        }
    }


    companion object {
        const val DEFAULT_MODE = 0
    }
}
