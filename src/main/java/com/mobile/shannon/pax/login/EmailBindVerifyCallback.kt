package com.mobile.shannon.pax.login

/** The slider check of the email bind screen passed: the code is sent. */
internal class EmailBindVerifyCallback(private val activity: EmailBindActivity) : () -> Unit {
    override fun invoke() {
        activity.onVerifyPassed()
    }
}
