/*
 * Runs the sign-in screen. initViews adds debug gestures, shows any pending force-logout notice
 * once, restores the policy-agreement checkbox from the "pax_user" preferences, and wires the
 * login buttons and policy links. It then calls updateLoginLayout to switch between register and
 * login modes. Login completes through EventBus: a LoginSuccessEvent, or a WeChat, QQ or Huawei
 * auth event exchanged through UserController, leads to BindPhoneActivity when the account has no
 * phone and to MainActivityWriter otherwise. QQ SDK results arrive through onActivityResult, and
 * each result callback here dismisses the loading dialog.
 */
package com.mobile.pitaya.appwriter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View

import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.AppUrls
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.appfunc.EnvConfig
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.entity.event.HuaweiAuthSuccessEvent
import com.mobile.shannon.pax.entity.event.LoginSuccessEvent
import com.mobile.shannon.pax.entity.event.QQAuthSuccessEvent
import com.mobile.shannon.pax.entity.event.WechatAuthSuccessEvent
import com.mobile.shannon.pax.user.bind.BindPhoneActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.web.WebViewActivity
import com.tencent.tauth.Tencent

import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.pax.util.localized

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivityWriter : PaxBaseActivity() {

    /**
     * Returned by getPageName as this page's name.
     */
    private val title = "登录页"

    companion object {
        /**
         * Passed to both debug listeners built in initViews.
         */
        const val DEFAULT_FLAG: Int = 0
    }

    /**
     * Duration in milliseconds for each animated show or hide in updateLoginLayout.
     */
    private val animDuration = 600L

    override fun getLayoutId(): Int {
        // Layout resource whose views are reached through the synthetic properties imported from
        // activity_login.
        return 2131427408
    }

    override fun getPageName(): String {
        return title
    }

    override fun initViews() {
        // Debug builds only: a tap and a long press on the root container get the slide-menu and
        // environment listeners; other builds leave both unset.
        if (EnvConfig.isDebuggable()) {
            mRootContainer.setOnClickListener(SlideMenuClickListener(DEFAULT_FLAG))
            mRootContainer.setOnLongClickListener(EnvironmentLongClickListener(DEFAULT_FLAG, this))
        }
        setStatusBarColor(Color.parseColor("#EB4B80"))

        // Show the pending force-logout message once.
        if (!UserController.cachedLabel.isNullOrBlank()) {
            // The title is the force_logout_hint string and the message is the cached label; the
            // last argument is an empty lambda, so confirming runs no extra action.
            DialogUtil.showConfirmDialogDefaults(
                    this,
                    PaxApplication.sApplication.getString(R.string.force_logout_hint),
                    UserController.cachedLabel.toString(),
                    PaxApplication.sApplication.getString(2131755357),
                    null,
                    {})
            // Make sure only show once.
            UserController.clearCachedLabel()
        }

        // Logo image.
        mLogo0.setImageResource(if (isChinese()) 2131165894 else 2131165765)
        // Both logo views get the same image, chosen by isChinese().
        mLogo1.setImageResource(if (isChinese()) 2131165894 else 2131165765)

        // Policy entries.
        // Switch the shared preferences to the user file if needed.
        if (SharedPrefsManager.prefsName != "pax_user") {
            // All four manager fields are set together so its name, preferences and editor all
            // refer to the same file.
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.prefsName = "pax_user"
        }
        // Read only after the switch above, so the initial state comes from "pax_user"; the box
        // starts unticked when the key has never been written.
        mAgreeCheckBox.isChecked = SharedPrefsManager.sharedPreferences.getBoolean("AGREE_USER_POLICY",
                false)
        // Each toggle is saved right away with apply, which writes asynchronously.
        mAgreeCheckBox.setOnCheckedChangeListener { _, isChecked ->
            // The file it was read from: another may be open by the time the box is ticked.
            BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE).edit()
                    .putBoolean("AGREE_USER_POLICY", isChecked)
                    .apply()

        }

        // Each button passes its own code, 0 to 4, to LoginClickListener; codes 5 and 6 are used
        // by the hint text in updateLoginLayout.
        mSignEmailBtn.setOnClickListener(LoginClickListener(this, 0))
        mSignPhoneBtn.setOnClickListener(LoginClickListener(this, 1))

        // 微信登录。
        mWechatBtn.setOnClickListener(LoginClickListener(this, 2))

        // QQ 登录。
        mQQBtn.setOnClickListener(LoginClickListener(this, 3))

        // 华为登录。
        mHuaweiBtn.setOnClickListener(LoginClickListener(this, 4))

        // 用户协议
        mUserPolicyTv.apply {
            // The full agreement sentence must contain both link texts, because each span is
            // placed at indexOf of that text; only the first occurrence is styled and made
            // clickable.
            val licensePolicy = getString(R.string.terms_and_conditions)
            val privacyPolicy = getString(R.string.privacy_policy)
            val wholePolicy = getString(R.string.i_agree_policy)
            val spannableString = SpannableString(wholePolicy)
            //增加下划线
            spannableString.setSpan(UnderlineSpan(), wholePolicy.indexOf(licensePolicy), (wholePolicy.indexOf(licensePolicy) + licensePolicy.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(UnderlineSpan(), wholePolicy.indexOf(privacyPolicy), (wholePolicy.indexOf(privacyPolicy) + privacyPolicy.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            //点击
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Opens the terms URL in the in-app web view, titled with the same string that
                    // carries the link.
                    WebViewActivity.startWebActivity(this@LoginActivityWriter, AppUrls.licenseAgreementUrl, getString(R.string.terms_and_conditions))
                }
            }, wholePolicy.indexOf(licensePolicy), (wholePolicy.indexOf(licensePolicy) + licensePolicy.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.startWebActivity(this@LoginActivityWriter, AppUrls.privacyPolicyUrl, getString(R.string.privacy_policy))
                }
            }, wholePolicy.indexOf(privacyPolicy), (wholePolicy.indexOf(privacyPolicy) + privacyPolicy.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            //颜色
            spannableString.setSpan(ForegroundColorSpan(Color.WHITE), wholePolicy.indexOf(licensePolicy), (wholePolicy.indexOf(licensePolicy) + licensePolicy.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Each policy range now has an underline, a click and a white colour span over
            // identical bounds.
            spannableString.setSpan(ForegroundColorSpan(Color.WHITE), wholePolicy.indexOf(privacyPolicy), (wholePolicy.indexOf(privacyPolicy) + privacyPolicy.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            //赋值操作
            text = spannableString
            //必须设置以下属性,否则点击事件不生效
            movementMethod = LinkMovementMethod.getInstance()
        }

        // Runs last so the mode-specific texts and animations apply on top of the views set up
        // above.
        updateLoginLayout()
    }

    /**
     * Re-reads the stored login type on every call; a value other than "register" or "login"
     * leaves the layout unchanged.
     */
    fun updateLoginLayout() {
        val loginType = UserPreferences.getInternationalLoginType()

        // Register mode shows the centred logo block and hides mLogo0 and mTv over animDuration;
        // login mode does the reverse.
        if (loginType == "register") {
            // 注册模式。

            BaseLayerDelegate.animateVisibility(mCenterLogoLayout, true, animDuration)
            BaseLayerDelegate.animateImageVisibility(mLogo0, false, animDuration)
            BaseLayerDelegate.animateVisibility(mTv, false, animDuration)

            // 更新文本。

            mSignPhoneBtn.text = "手机号注册/登录".localized("Continue with phone number")
            mSignEmailBtn.text = "邮箱注册/登录".localized("Continue with email")

            // Register mode hides the email button, and the login branch makes it visible again.
            mSignEmailBtn.setGone(true)

            // 更新登录提示文本。

            mLoginHintTv.apply {
                val text = getString(R.string.I_already_have_account_log_in)
                val link_text = getString(R.string.login)

                // Underline and colour run from the first occurrence of the link word to the end
                // of the sentence, so the link word must end the sentence for only it to be
                // styled. Example: "Already have an account? Log in" with "Log in" styles indices
                // 25 to 31.
                val spannableString = SpannableString(text)
                //增加下划线
                spannableString.setSpan(UnderlineSpan(), text.indexOf(link_text), text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                //颜色
                spannableString.setSpan(ForegroundColorSpan(Color.WHITE), text.indexOf(link_text), text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                //赋值操作
                setText(spannableString)

                // There is no ClickableSpan, so the whole TextView reacts to a tap, not just the
                // styled words.
                setOnClickListener(LoginClickListener(this@LoginActivityWriter, 5))
            }
        } else if (loginType == "login") {
            // 登录模式。

            BaseLayerDelegate.animateVisibility(mCenterLogoLayout, false, animDuration)
            BaseLayerDelegate.animateImageVisibility(mLogo0, true, animDuration)
            BaseLayerDelegate.animateVisibility(mTv, true, animDuration)

            // 更新文本。

            mSignPhoneBtn.text = "手机号登录".localized("Continue with phone number")
            mSignEmailBtn.text = "邮箱登录".localized("Continue with email")

            mSignEmailBtn.setVisible(true)

            // 更新注册提示文本。

            mLoginHintTv.apply {
                // Same span layout as the register branch, built from the sign-up strings.
                val text = getString(R.string.I_dont_have_account_sign_up)
                val link_text = getString(R.string.sigh_up)

                val spannableString = SpannableString(text)
                //增加下划线
                spannableString.setSpan(UnderlineSpan(), text.indexOf(link_text), text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                //颜色
                spannableString.setSpan(ForegroundColorSpan(Color.WHITE), text.indexOf(link_text), text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                //赋值操作
                setText(spannableString)

                // Code 6 here and 5 in register mode let LoginClickListener tell the two hints
                // apart.
                setOnClickListener(LoginClickListener(this@LoginActivityWriter, 6))
            }
        }
    }

    /**
     * Nothing to load; all setup happens in initViews.
     */
    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every activity result is also handed to the Tencent SDK with the listener held by
        // QqSdkHelper, so a QQ login started from this screen gets its answer here.
        Tencent.onActivityResultData(requestCode, resultCode, data, QqSdkHelper.loginListener)
    }

    /**
     * EventBus delivers this on the main thread, so the dialog and activity calls here run on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(event: LoginSuccessEvent) {
        DialogUtil.dismissLoading()

        // A missing or blank phone opens the bind screen with its skip option; either way this
        // screen finishes, so Back does not return to it.
        val phone = event.loginResponse.phone
        if (phone.isNullOrBlank()) {
            val intent = Intent(this, BindPhoneActivity::class.java).apply {
                putExtra("BIND_TYPE", "BIND")
                putExtra("SHOW_SKIP", true)
            }
            startActivity(intent)
            finish()
        } else {
            startActivity(Intent(this, MainActivityWriter::class.java))
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wechatAuthSuccess(event: WechatAuthSuccessEvent) {
        // Ignores the event when a user is already logged in, so a repeated auth event does not
        // start a second login.
        if (UserController.isLoggedIn()) {
            return
        }
        launch {
            // Three callbacks: the first records "wechat" as the last login method and routes by
            // phone, the second opens BindPhoneActivity with the response key, and the third only
            // closes the loading dialog.
            UserController.thirdPartyLogin(event.code, { thirdLoginResponse ->
                DialogUtil.dismissLoading()
                // Saved before routing, so it is stored on both the bind and the main-screen
                // branch.
                UserPreferences.setPhoneLastLoginWith("wechat")
                if (thirdLoginResponse.phone.isNullOrBlank()) {
                    val intent = Intent(this@LoginActivityWriter, BindPhoneActivity::class.java).apply {
                        putExtra("BIND_TYPE", "BIND")
                        putExtra("SHOW_SKIP", true)
                    }
                    startActivity(intent)
                    finish()
                } else {
                    startActivity(Intent(this@LoginActivityWriter, MainActivityWriter::class.java))
                    finish()
                }
            }, { thirdLoginResponse ->
                DialogUtil.dismissLoading()
                val activity: Activity? = this@LoginActivityWriter
                // Unlike the first callback, this one passes the third-party key and a provider
                // tag, and it does not finish this activity, so Back returns to the login screen.
                val params = arrayOf<Pair<String, Any?>>(
                        "SHOW_SKIP" to true,
                        "BIND_TYPE" to "BIND",
                        "THIRD_BIND_KEY" to thirdLoginResponse.key,
                        "THIRD_LOGIN_TAG" to "wechat"
                )
                if (activity != null) {
                    val intent = Intent(this@LoginActivityWriter, BindPhoneActivity::class.java)
                    // Each pair is copied by its runtime type and null values, such as a null key,
                    // are skipped; the Boolean true matches none of the numeric branches and is
                    // stored through the Serializable branch.
                    for ((key, value) in params) {
                        if (value != null) {
                            when (value) {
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
                    }
                    activity.startActivity(intent)
                }
            }, {
                // The screen stays as it is and only the loading dialog closes.
                DialogUtil.dismissLoading()
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun qqAuthSuccess(event: QQAuthSuccessEvent) {
        if (UserController.isLoggedIn()) {
            return
        }
        launch {
            // QQ exchanges the event's openID and access token through phoneLogin instead of a
            // code.
            UserController.phoneLogin(event.openID, event.accessToken, { thirdLoginResponse ->
                DialogUtil.dismissLoading()
                // "qq" is stored as the last login method, while the bind request below is tagged
                // "mobile_qq".
                UserPreferences.setPhoneLastLoginWith("qq")
                if (thirdLoginResponse.phone.isNullOrBlank()) {
                    val intent = Intent(this@LoginActivityWriter, BindPhoneActivity::class.java).apply {
                        putExtra("BIND_TYPE", "BIND")
                        putExtra("SHOW_SKIP", true)
                    }
                    startActivity(intent)
                    finish()
                } else {
                    startActivity(Intent(this@LoginActivityWriter, MainActivityWriter::class.java))
                    finish()
                }
            }, { thirdLoginResponse ->
                DialogUtil.dismissLoading()
                val activity: Activity? = this@LoginActivityWriter
                val params = arrayOf<Pair<String, Any?>>(
                        "SHOW_SKIP" to true,
                        "BIND_TYPE" to "BIND",
                        "THIRD_BIND_KEY" to thirdLoginResponse.key,
                        "THIRD_LOGIN_TAG" to "mobile_qq"
                )
                if (activity != null) {
                    val intent = Intent(this@LoginActivityWriter, BindPhoneActivity::class.java)
                    for ((key, value) in params) {
                        if (value != null) {
                            when (value) {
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
                    }
                    activity.startActivity(intent)
                }
            }, {
                DialogUtil.dismissLoading()
            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun huaweiAuthSuccess(event: HuaweiAuthSuccessEvent) {
        if (UserController.isLoggedIn()) {
            return
        }
        launch {
            // Huawei exchanges the event code through thirdPartyLogin2 and uses "huawei" both as
            // the stored login method and as the bind tag.
            UserController.thirdPartyLogin2(event.code, { thirdLoginResponse ->
                DialogUtil.dismissLoading()
                UserPreferences.setPhoneLastLoginWith("huawei")
                if (thirdLoginResponse.phone.isNullOrBlank()) {
                    val intent = Intent(this@LoginActivityWriter, BindPhoneActivity::class.java).apply {
                        putExtra("BIND_TYPE", "BIND")
                        putExtra("SHOW_SKIP", true)
                    }
                    startActivity(intent)
                    finish()
                } else {
                    startActivity(Intent(this@LoginActivityWriter, MainActivityWriter::class.java))
                    finish()
                }
            }, { thirdLoginResponse ->
                DialogUtil.dismissLoading()
                val activity: Activity? = this@LoginActivityWriter
                val params = arrayOf<Pair<String, Any?>>(
                        "SHOW_SKIP" to true,
                        "BIND_TYPE" to "BIND",
                        "THIRD_BIND_KEY" to thirdLoginResponse.key,
                        "THIRD_LOGIN_TAG" to "huawei"
                )
                if (activity != null) {
                    // Built the same way as the WeChat and QQ bind intents; only the tag value
                    // differs.
                    val intent = Intent(this@LoginActivityWriter, BindPhoneActivity::class.java)
                    for ((key, value) in params) {
                        if (value != null) {
                            when (value) {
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
                    }
                    activity.startActivity(intent)
                }
            }, {
                DialogUtil.dismissLoading()
            })
        }
    }
}
