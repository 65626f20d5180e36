/*
 * On code-request failure, cancels any running countdown and restores the send button.
 */
package com.mobile.shannon.pax.login

internal class EmailBindTimerResetCallback(private val activity: EmailBindActivity) : Function0<Unit> {
    override fun invoke() {
        activity.smsTimer?.cancel()
        activity.resetSendCodeButton(activity.smsCountdownMillis)
    }
}
