/*
 * Drives the send-code button during a countdown: it is disabled on each tick, and the finish
 * callback passes the full duration back to the activity.
 */
package com.mobile.shannon.pax.login

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.CountdownHelper
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class VerifyCodeCountDownListener(private val activity: ForgetPasswordActivity, private val durationMillis: Long) : CountdownHelper.TickListener {
  override fun onTick(millisUntilFinished: Long) {
    val mSendSmsCodeBtn = activity.findViewById<QuickSandFontTextView>(R.id.mSendSmsCodeBtn)
    mSendSmsCodeBtn.isEnabled = false
    // Integer division truncates, so 59,999 ms left shows as "59" plus the seconds suffix.
    mSendSmsCodeBtn.text = (millisUntilFinished / 1000).toString() + activity.getString(R.string.sms_code_second)
  }

  override fun onFinish() {
    activity.updateCountdown(durationMillis)
  }
}
