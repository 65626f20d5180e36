/*
 * Runs a phone verification-code screen for login or registration. The mode comes from preferences
 * and the phone number and hint come from the intent. On start it sets a 60-second resend
 * countdown and passes three callbacks to dispatchBySmsVerifyTimes: load the SMS code, show a
 * slider check, or toast a limit message. Typing a sixth character calls UserController.login with
 * the trimmed code. On failure it reveals mHintTv2; on success it records the verify-code login
 * and passes the response to LoginHelper. Button clicks go to PhoneVerifyClickListener with
 * indices 0 to 4.
 */
package com.mobile.shannon.pax.login

import androidx.core.content.ContextCompat
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.isChinese
import kotlinx.android.synthetic.main.activity_phone_verify.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.view.addTextChangedListener
import app.ui.view.setGone
import app.ui.view.setVisible
import app.util.getTrimmedText
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PhoneVerifyActivity : PaxBaseActivity() {
    private val mTitle = "手机验证码页"
    override fun getPageName() = mTitle

    /**
     * A missing preference becomes an empty string, which makes initViews finish the activity and
     * shows the data-error title.
     */
    private val verifyMode by lazy {
        FeatureFlags.getInternationalLoginType() ?: ""
    }

    val phone by lazy {
        intent.getStringExtra("phone") ?: ""
    }

    private val hint by lazy {
        intent.getStringExtra("extra_hint") ?: ""
    }

    private val hintColor by lazy {
        // The green_right colour applies only when the intent carries no hint_color extra.
        intent.getIntExtra("hint_color", ContextCompat.getColor(this, R.color.green_right))
    }

    /**
     * Every assignment runs afterChange and rewrites mCountDownTv, even when the value is
     * unchanged. For example, 60 shows "Please hold on for 60 seconds.", and 0 hides the view.
     */
    var mCountDownTime: Int by object : ObservableProperty<Int>(60) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            mCountDownTv.apply {
                setGone(newValue == 0)
                text = if (isChinese()) "${newValue}秒后可以" else "Please hold on for $newValue seconds. "
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_phone_verify

    override fun initData() {
        // Assigning the initial value fires afterChange, so the label is filled before the first
        // tick.
        mCountDownTime = 60
        autoCountDown()

        // The lambdas are slot-specific: the first starts loadPhoneVerify in this activity's
        // scope, the second opens the slider dialog with a retry action, and the third shows the
        // exceed-limit toast.
        FeatureFlags.dispatchBySmsVerifyTimes({
            launch { loadPhoneVerify(this@PhoneVerifyActivity) }
        }, {
            DialogUtil.showSliderVerifyDialog(this, PhoneVerifyRetryAction(this))
        }, {
            ToastUtil.showToast(getString(R.string.req_verify_code_exceed_limit), false)
        })
    }

    override fun initViews() {
        // finish() does not return, so the rest of initViews still runs against the empty values.
        if (verifyMode.isBlank() || phone.isBlank()) {
            finish()
        }
        mBackBtn.setOnClickListener(PhoneVerifyClickListener(this, 0))

        mTitleTv.text = when (verifyMode) {
            "register" -> getString(R.string.create_a_new_account)
            "login" -> getString(R.string.phone_verify)
            else -> getString(R.string.data_error)
        }

        // Visible only when the hint extra is non-blank.
        mHintTv0.apply {
            // Inside apply, a bare hint would be the text view's own.
            setVisible(this@PhoneVerifyActivity.hint.isNotBlank())
            text = this@PhoneVerifyActivity.hint
            setTextColor(hintColor)
        }

        mHintTv1.text = "${getString(R.string.verify_code_already_sent_to)}$phone"

        mVerifyCodeEt.addTextChangedListener {
            // 最后一个格子输入后，检查验证码是否正确
            afterTextChangedListener = {
                if (it?.length == 6) {
                    // A new login coroutine starts each time the text reaches length 6, so editing
                    // the code and retyping it sends another request.
                    launch {
                        UserController.login("phone", phone, mVerifyCodeEt.getTrimmedText(), null, errorHandler = {
                            DialogUtil.dismissLoading()
                            mHintTv2.setVisible(true)
                        }, handler = {
                            FeatureFlags.setPhoneLastLoginWith("verify_code")
                            DialogUtil.dismissLoading()
                            LoginHelper.handleLoginResponse(this@PhoneVerifyActivity, it)
                        })
                    }
                }
            }
        }

        mResendTv.setOnClickListener(PhoneVerifyClickListener(this, 1))
        mContactUsLayout.setOnClickListener(PhoneVerifyClickListener(this, 2))

        mPasswordLoginTv.apply {
            // A null userRegisterInfo or an unset password_exist hides the password-login option.
            setVisible(UserController.userRegisterInfo?.password_exist == true)
            setOnClickListener(PhoneVerifyClickListener(this@PhoneVerifyActivity, 3))
        }

        mContinueBtn.text = when (verifyMode) {
            "login" -> getString(R.string.login)
            "register" -> getString(R.string.continue_txt)
            else -> getString(R.string.data_error)
        }
        mContinueBtn.setOnClickListener(PhoneVerifyClickListener(this, 4))
    }

    // 每秒递减倒计时，归零后重发按钮恢复可点击颜色
    fun autoCountDown() {
        // This is the recursion's stop case: at zero the resend text turns pink.
        if (mCountDownTime <= 0) {
            mResendTv.setTextColor(ContextCompat.getColor(this, R.color.pitaya_pink))
            return
        }

        mResendTv.setTextColor(ContextCompat.getColor(this, R.color.gray_bf))

        // Each call schedules one decrement after 1000 ms and then calls itself again. From 60,
        // the chain reaches 0 after about 60 seconds.
        launch(Dispatchers.Main) {
            delay(1000)
            mCountDownTime--
            autoCountDown()
        }
    }

    /**
     * The continue button: signs in with the code as typed, as the code field does when its last
     * digit is entered.
     */
    object SubmitCodeCoroutine {
        /**
         * Repeats the login call in the code field's listener but has to run inside a coroutine.
         * Here the lambdas' this is the activity, so the response goes to LoginHelper with it.
         */
        suspend fun invoke(activity: PhoneVerifyActivity) {
            with(activity) {
                UserController.login("phone", phone, mVerifyCodeEt.getTrimmedText(), null, errorHandler = {
                    DialogUtil.dismissLoading()
                    mHintTv2.setVisible(true)
                }, handler = {
                    FeatureFlags.setPhoneLastLoginWith("verify_code")
                    DialogUtil.dismissLoading()
                    LoginHelper.handleLoginResponse(this, it)
                })
            }
        }
    }
}
