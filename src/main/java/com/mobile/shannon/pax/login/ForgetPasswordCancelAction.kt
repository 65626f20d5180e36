/*
 * Starts countDownTimer when non-null, then launches a coroutine that creates and invokes
 * SendVerifyCodeCoroutine.
 */
package com.mobile.shannon.pax.login

import kotlinx.coroutines.launch

class ForgetPasswordCancelAction(private val activity: ForgetPasswordActivity) : () -> Unit {
    override fun invoke() {
        activity.countDownTimer?.startTimer()
        activity.launch {
            SendVerifyCodeCoroutine(activity)()
        }
    }
}
