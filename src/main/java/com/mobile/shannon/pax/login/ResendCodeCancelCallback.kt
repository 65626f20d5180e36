/*
 * Stops the running SMS countdown and resets the display to the activity's full countdown
 * duration.
 */
package com.mobile.shannon.pax.login

class ResendCodeCancelCallback(private val activity: ForgetPasswordActivity) : (String?) -> Unit {
  override fun invoke(it: String?) {
    activity.countDownTimer?.cancel()
    activity.updateCountdown(activity.countdownMillis)
  }
}
