/*
 * Starts the SMS countdown, then requests a code for this fragment.
 */
package com.mobile.shannon.pax.user.bind

class BindClickAction(private val thisRef: BindPhoneFragment) : () -> Unit {
    override fun invoke() {
        thisRef.countDownTimer?.startTimer()
        BindPhoneFragment.requestSmsCode(thisRef)
    }
}
