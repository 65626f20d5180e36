/*
 * Handles clicks on the bind-phone fragment; the action number given at construction picks the
 * behaviour. 0 checks the phone and dispatches the SMS step, 1 submits the binding, 2 opens
 * country-code selection, 3 runs the third-party bind, and any other value cancels the countdown
 * and hint. Every branch reads the fragment's views and fields, and requireView throws if the
 * fragment has no view. For a third-party bind, action 1 relies on thirdPartyVerifyCode, which
 * VerifyCodeResponseHandler stores when the verify-code response arrives.
 */
package com.mobile.shannon.pax.user.bind

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.login.LoginHelper
import com.mobile.shannon.pax.user.countrycode.CountryCodeSelectActivity
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.PowerfulEditText
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import app.ui.view.setGone
import app.ui.view.setVisible
import kotlinx.coroutines.launch

class BindPhoneFragmentClickListener(val fragment: BindPhoneFragment, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // A blank number and an invalid number each show their own toast, so only a number
                // that passes LoginHelper.isValidPhone reaches the dispatch.
                val phone = fragment.requireView().findViewById<PowerfulEditText>(R.id.mEtPhoneNum).text.toString().trim()
                if (phone.isBlank()) {
                    ToastUtil.showToast(fragment.getString(R.string.please_input_phone), false)
                } else if (!LoginHelper.isValidPhone(phone)) {
                    ToastUtil.showToast(fragment.getString(R.string.please_input_valid_phone), false)
                } else {
                    // Which of the three actions runs is decided inside dispatchBySmsVerifyTimes,
                    // not here.
                    FeatureFlags.dispatchBySmsVerifyTimes(
                        SendSmsClickAction(fragment),
                        BindClickAction(fragment),
                        ExceedLimitToast(fragment)
                    )
                }
            }

            1 -> {
                // Hides the soft keyboard, using the bind button's window, before any branch runs.
                com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(
                    fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mBindBtn)
                )
                // A blank thirdPartyBindKey means a plain phone bind, submitted in the fragment's
                // coroutine scope; otherwise the stored verify-code response decides what happens.
                if (fragment.thirdPartyBindKey.isBlank()) {
                    fragment.launch(block = fragment.bindPhoneSubmit())
                } else {
                    val verifyCode = fragment.thirdPartyVerifyCode
                    // A null response means no verify-code response has been stored yet; this
                    // shows a hint and goes no further.
                    if (verifyCode == null) {
                        ToastUtil.showToast(fragment.getString(R.string.verify_code_null_hint), false)
                    } else if (verifyCode.can_bind == true) {
                        // For "success", clicking the confirm button in code sends the bind
                        // through that button's own handler. A msg other than the two checked here
                        // does nothing.
                        if (verifyCode.msg == "success") {
                            fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mConfirmBindBtn).performClick()
                        } else if (verifyCode.msg == "phone_registered") {
                            // The phone number already has an account: ask whether to bind the third-party account to it
                            val thirdTypeName = when (fragment.thirdPartyLoginTag) {
                                "wechat" -> fragment.getString(R.string.wechat)
                                "qq_mobile" -> "QQ"
                                else -> fragment.getString(R.string.third_party_account)
                            }
                            // The prompt embeds the trimmed phone number and the account type
                            // name, in Chinese or English depending on isChinese().
                            val phoneNum = fragment.requireView().findViewById<PowerfulEditText>(R.id.mEtPhoneNum)
                            val descString = StringBuffer("")
                            if (isChinese()) {
                                descString.append("手机号 ${phoneNum.text.toString().trim()} 已经是注册火龙果用户\n\n")
                                descString.append("是否将此${thirdTypeName}绑定至该账户，绑定后可使用此${thirdTypeName}或手机号登录")
                            } else {
                                descString.append("The number ${phoneNum.text.toString().trim()} is a registered Pitaya account\n\n")
                                descString.append("Are you sure to bind this $thirdTypeName to this number? You can login with the $thirdTypeName or the mobile number later on")
                            }
                            fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mDescTv1).text = descString.toString()
                            // Showing mHintContainer offers the choice; the default action hides
                            // it again.
                            fragment.requireView().findViewById<LinearLayoutCompat>(R.id.mHintContainer).setVisible(true)
                        }
                    } else if (verifyCode.can_bind == false) {
                        // 不能绑定
                        ToastUtil.showToast(fragment.getString(R.string.can_not_bind_this_phone_num_hint), false)
                    }
                }
            }

            2 -> {
                CountryCodeSelectActivity.Launcher.start(fragment.activity)
            }

            3 -> {
                fragment.launch(block = fragment.thirdPartyBind())
            }

            else -> {
                // The default action cancels any running countdown, restores the send button with
                // countDownMillis and hides the hint container, so a new code can be requested.
                fragment.countDownTimer?.cancel()
                fragment.resetSendSmsButton(fragment.countDownMillis)
                fragment.requireView().findViewById<LinearLayoutCompat>(R.id.mHintContainer).setGone(true)
            }
        }
    }
}
