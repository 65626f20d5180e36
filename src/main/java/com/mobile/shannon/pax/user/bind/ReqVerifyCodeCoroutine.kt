/*
 * Requests an SMS code for the bind-phone fragment; thirdPartyBindKey chooses between two paths.
 * The third-party path passes two callbacks to sendSmsVerifyCode: ResendTimerReset restores the
 * send button, and VerifyCodeResponseHandler stores the response and toasts whether binding is
 * possible. The plain path awaits reqSmsCode and then either toasts success or resets the
 * countdown.
 */
package com.mobile.shannon.pax.user.bind

import com.mobile.shannon.base.service.Result
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.user.ThirdPartyVerifyCodeResponse

object ReqVerifyCodeCoroutine {
    suspend fun BindPhoneFragment.reqVerifyCode(phone: String) {
        if (thirdPartyBindKey.isNotBlank()) {
            UserController.sendSmsVerifyCode(
                phone,
                thirdPartyLoginTag,
                ReqVerifyCodeCoroutine.ResendTimerReset(this),
                ReqVerifyCodeCoroutine.VerifyCodeResponseHandler(this)
            )
        } else {
            // Both extra arguments are null for a plain bind. Any result other than Result.Success
            // stops the timer, so the user can retry at once.
            val response = UserController.reqSmsCode(phone, null, null)
            if (response is Result.Success) {
                ToastUtil.showToast(getString(R.string.has_sent_sms_code), false)
            } else {
                countDownTimer?.cancel()
                resetSendSmsButton(countDownMillis)
            }
        }
    }

    class VerifyCodeResponseHandler internal constructor(private val fragment: BindPhoneFragment) :
        (ThirdPartyVerifyCodeResponse) -> Unit {
        override fun invoke(responseBody: ThirdPartyVerifyCodeResponse) {
            // The response is stored before any toast, so action 1 of the fragment click listener
            // can read its can_bind and msg.
            fragment.thirdPartyVerifyCode = responseBody
            when (responseBody.can_bind) {
                true -> {
                    ToastUtil.showToast(fragment.getString(R.string.has_sent_sms_code), false)
                }

                false -> {
                    ToastUtil.showToast(fragment.getString(R.string.can_not_bind_this_phone_num_hint), false)
                    fragment.countDownTimer?.cancel()
                    fragment.resetSendSmsButton(fragment.countDownMillis)
                }

                // A null can_bind keeps the stored response but shows nothing and leaves the
                // countdown running.
                null -> {}
            }
        }
    }

    class ResendTimerReset internal constructor(private val fragment: BindPhoneFragment) : () -> Unit {
        override fun invoke() {
            fragment.countDownTimer?.cancel()
            fragment.resetSendSmsButton(fragment.countDownMillis)
        }
    }
}
