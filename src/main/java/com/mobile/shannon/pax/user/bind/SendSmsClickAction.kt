/*
 * Starts the countdown, then requests an SMS code for the bind fragment.
 */
package com.mobile.shannon.pax.user.bind

class SendSmsClickAction(private val thisRef: BindPhoneFragment) : () -> Unit {
    override fun invoke() {
        thisRef.countDownTimer?.startTimer()
        BindPhoneFragment.requestSmsCode(thisRef)
    }
}
